/*
 * Handles the category list reply. On a success code the whole response goes to
 * Category.parseList, and the resulting list reaches the caller's ResultCallback with a null
 * message. A rejected code passes null and the server's message, and any transport or parse
 * failure passes null and fixed error text.
 */
package app.api;

import java.util.ArrayList;

import app.api.config.ApiConstants;
import app.http.ResultCallback;
import app.catalog.Category;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;
import app.util.CommonUtils;
import org.json.JSONArray;
import org.json.JSONObject;

final class ListResultCallback extends JsonHttpResponseHandler
{
	final ResultCallback callback;
	ListResultCallback(ResultCallback callback)
	{
		super();
		this.callback = callback;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable)
	{
		super.onFailure(statusCode, headers, responseString, throwable);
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

		String responseCode = CommonUtils.getJsonString(response, "code");

		// The constant is the receiver, so a null code from a missing field is passed as an
		// argument to equals rather than dereferenced.
		if(ApiConstants.successCode.equals(responseCode)){
			//success..

			ArrayList<Category> cats = Category.parseList(response);

			callback.onResult(cats, null);
		} else {

			String message = CommonUtils.getJsonString(response, "message");

			callback.onResult(null, message);
		}	
	}
}
