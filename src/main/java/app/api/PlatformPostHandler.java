/*
 * Collapses one request's response events into a single ResultCallback call. The library passes a
 * parsed JSON object to onSuccess, or calls an onFailure overload when the request or parsing
 * fails. Every override runs the superclass version first and then the callback once. A
 * non-matching "code" forwards the server's "message" text.
 */
package app.api;

import app.api.config.ApiConstants;
import app.http.ResultCallback;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;
import app.util.CommonUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports only whether a request succeeded. The result slot is always null, and a null message
 * means the server returned the success code.
 */
final class PlatformPostHandler extends JsonHttpResponseHandler
{
	/**
	 * Required non-null, because no path checks it before calling.
	 */
	final ResultCallback callback;
	PlatformPostHandler(ResultCallback callback)
	{
		super();
		this.callback = callback;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable)
	{
		super.onFailure(statusCode, headers, responseString, throwable);
		// Every failure overload passes the same fixed message, so callers cannot tell transport,
		// parse and HTTP errors apart.
		callback.onResult(null, "请求错误");
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONArray errorResponse)
	{
		super.onFailure(statusCode, headers, throwable, errorResponse);
		callback.onResult(null, "请求错误");
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse)
	{
		super.onFailure(statusCode, headers, throwable, errorResponse);
		callback.onResult(null, "请求错误");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);

		// A missing or JSON-null code reads as an empty string, never null.
		String responseCode = CommonUtils.getJsonString(response, "code");

		// Calling equals on the constant lets a null code reach the else branch instead of
		// throwing.
		if(ApiConstants.successCode.equals(responseCode)){
			callback.onResult(null, null);
		} else {

			// An absent message gives an empty string, not null, so the caller cannot mistake it
			// for success.
			String message = CommonUtils.getJsonString(response, "message");

			callback.onResult(null, message);
		}	
	}
}
