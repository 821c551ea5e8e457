/*
 * Converts one request's response into a ResultCallback call, saving user data first when the
 * server reports success. The library calls onSuccess with a parsed JSON object, or an onFailure
 * overload when the request or parsing fails. Each override runs the superclass version, then
 * calls the callback once. A non-matching "code" forwards the "message" text and leaves saved user
 * data untouched.
 */
package app.api;

import app.api.config.ApiConstants;
import app.http.ResultCallback;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;
import app.user.User;
import app.util.CommonUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * On the success code, hands the whole response to User.saveUserData before notifying the
 * callback. The result slot is always null.
 */
final class MobileMessageHandler extends JsonHttpResponseHandler
{
	/**
	 * Must not be null, since every path calls it unchecked.
	 */
	final ResultCallback callback;
	MobileMessageHandler(ResultCallback callback)
	{
		super();
		this.callback = callback;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable)
	{
		super.onFailure(statusCode, headers, responseString, throwable);
		// Failure paths save nothing and all pass the same fixed message.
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

		// A missing or JSON-null code comes back as an empty string, never null.
		String responseCode = CommonUtils.getJsonString(response, "code");

		// Calling equals on the constant lets a null code reach the else branch instead of
		// throwing.
		if(ApiConstants.successCode.equals(responseCode)){
			//success..
			User.saveUserData(response);

			// The callback runs only after saveUserData returns. A null message here marks
			// success.
			callback.onResult(null, null);
		} else {

			// A missing message comes back as an empty string, not null, so it is still told apart
			// from success.
			String message = CommonUtils.getJsonString(response, "message");

			callback.onResult(null, message);
		}	
	}
}
