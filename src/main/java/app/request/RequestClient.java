/*
 * Sends POST requests with HttpURLConnection, either blocking in query or on a new thread in
 * queryAsync, which posts the outcome to the main looper. Both go through execute, which fills a
 * Response holder. Its code stays -1 and its content null when an exception stops it before the
 * status is read. The single instance is created on first use and keeps only a main-thread
 * Handler; the context argument is not stored.
 */
package app.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.auth.LoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP client for AuthHelper: POSTs param as the request body, with the session key in a
 * "sessionKey" header when there is one, and gives back the response text.
 */
public class RequestClient {

	private static RequestClient instance;

	/**
	 * Bound to the main looper, so queryAsync callbacks always run on the UI thread, whatever
	 * thread started them.
	 */
	private final Handler mainHandler;

	private RequestClient(Context context) {
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public static synchronized RequestClient getInstance(Context context) {
		if (instance == null) {
			instance = new RequestClient(context);
		}
		return instance;
	}

	/**
	 * Sends the request on the calling thread. Returns the response text, or null when the
	 * request fails or the status is not 2xx.
	 */
	public String query(String url, String param, String sessionKey) {
		Response response = execute(url, param, sessionKey);
		// Example: a 204 with a body returns that body; a 404 returns null even though execute
		// read its error body.
		return response.code >= 200 && response.code < 300 ? response.content : null;
	}

	/**
	 * Sends the request on a background thread and calls back on the main thread with the HTTP
	 * status (-1 when no answer came) and the response text (null when none).
	 */
	public void queryAsync(final String url, final String param, final String sessionKey,
			final LoadCallback callback) {
		// Each call starts its own thread, and nothing limits how many run at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Response response = execute(url, param, sessionKey);
				// With a null callback the request is still sent, and its reply is dropped.
				if (callback != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(response.code, response.content);
						}
					});
				}
			}
		}).start();
	}

	private Response execute(String url, String param, String sessionKey) {
		Response response = new Response();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each time out after 10 seconds. A timeout ends in the catch, with
			// code -1 if no status had been read.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
			// An empty key sends no header, the same as null.
			if (sessionKey != null && sessionKey.length() > 0) {
				connection.setRequestProperty("sessionKey", sessionKey);
			}
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			// A null param still opens and closes the body stream, so an empty POST body is sent.
			if (param != null) {
				out.write(param.getBytes("UTF-8"));
			}
			out.close();

			response.code = connection.getResponseCode();
			// Statuses of 400 and above carry their body in the error stream; getInputStream would
			// throw for them.
			InputStream in = response.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in != null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, read);
				}
				in.close();
				// Decoded as UTF-8 whatever charset the server declares.
				response.content = bytes.toString("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return response;
	}

	private static class Response {
		int code = -1;
		String content;
	}
}
