/*
 * Base callback with an empty onResult; callers override it to receive outcomes.
 */
package app.http;

/**
 * Callback of every API request: the parsed result, or null with a message to show.
 */
public class ResultCallback {

	public void onResult(Object result, String message) {
	}
}
