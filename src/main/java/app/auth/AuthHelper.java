/*
 * Thin static wrappers over the shared RequestClient. Each query or queryAsync call reads the
 * session key from SessionKeyStore again and sends it along with the url and param, either
 * blocking for the string result or handing a LoadCallback on.
 */
package app.auth;

import android.content.Context;

import app.request.RequestClient;
import app.session.SessionKeyStore;

public class AuthHelper {

	public static String getSessionKey(Context context) {
		return SessionKeyStore.getSessionKey(context);
	}

	public static String query(String url, String param, Context context) {
		return RequestClient.getInstance(context).query(url, param, getSessionKey(context));
	}

	public static void queryAsync(String url, String param, Context context, LoadCallback callback) {
		RequestClient.getInstance(context).queryAsync(url, param, getSessionKey(context), callback);
	}
}
