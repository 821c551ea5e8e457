/*
 * Callback type that AuthHelper.queryAsync passes along to RequestClient.queryAsync.
 */
package app.auth;

public interface LoadCallback {
	void onResult(int ret, String content);
}
