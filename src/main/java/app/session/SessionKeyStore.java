/*
 * Reads the session key from its own private preferences file; nothing here writes it.
 */
package app.session;

import android.content.Context;

/**
 * The session key kept for authenticated requests.
 */
public class SessionKeyStore {

	/** 缓存文件的文件名 */
	private static final String PREFS_NAME = "com_session_android";
	/**
	 * Name of the preferences entry that holds the session key string.
	 */
	private static final String KEY_SESSION_KEY = "sessionKey";

	/**
	 * The saved session key, or null when none is saved or context is null.
	 */
	public static String getSessionKey(Context context) {
		if (context == null) {
			return null;
		}
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString(KEY_SESSION_KEY, null);
	}
}
