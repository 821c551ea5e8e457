/*
 * Keeps a single note string in its own SharedPreferences file, which saveNote commits, getNote
 * reads and clearNote empties.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 备注缓存
 *
 *
 */
@SuppressWarnings("ResourceType")
public class NoteStorage {

	/** 参数名称缓存文件的文件名 */
	private static final String PREFS_NAME = "com_note_android";
	private static final String KEY_NOTE = "note";

	/**
	 * 得到之前缓存的备注
	 *
	 * @param context
	 * @return
	 */
	public static String getNote(Context context) {
		String note = null;
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_APPEND);
			// A missing key leaves note null, while a saved empty note comes back as "".
			if (prefs.contains(KEY_NOTE)) {
				note = prefs.getString(KEY_NOTE, "");
			}
		}
		return note;
	}

	/**
	 * 存储备注
	 *
	 * @param context
	 */
	public static void saveNote(Context context, String note) {
		// Passing null does not remove a stored note; only clearNote does.
		if (context != null && note != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_APPEND).edit();
			edit.putString(KEY_NOTE, note);
			edit.commit();
		}
	}

	/**
	 * 重置存储备注
	 *
	 * @param context
	 */
	public static void clearNote(Context context) {
		if (context != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_APPEND).edit();
			edit.clear();
			edit.commit();
		}
	}
}
