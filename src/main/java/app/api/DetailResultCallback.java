/*
 * Turns the server's JSON reply for one product into a Product and passes it to the caller's
 * ResultCallback. On a success code the callback gets the product and a null message. A rejected
 * code gives null and the server's message, and a transport or parse failure gives null and fixed
 * error text.
 */
package app.api;

import app.api.config.ApiConstants;
import app.http.ResultCallback;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;
import app.product.Product;
import app.util.CommonUtils;
import org.json.JSONArray;
import org.json.JSONObject;

final class DetailResultCallback extends JsonHttpResponseHandler
{
	final ResultCallback callback;
	DetailResultCallback(ResultCallback callback)
	{
		super();
		this.callback = callback;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable)
	{
		super.onFailure(statusCode, headers, responseString, throwable);
		// All three failure overloads send the same fixed text, so callers cannot tell the failure
		// kinds apart by message.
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

		if(ApiConstants.successCode.equals(responseCode)){
			//success..
			JSONObject json = CommonUtils.getJsonObject(response, "data");
			// A success with no data object passes null for both arguments, which callers must
			// treat as success without a product rather than as an error.
			if(json==null)
			{
				callback.onResult(null, null);
			}else
			{
				Product product = Product.fromJson(json);
                callback.onResult(product, null);

			}
		} else {

			String message = CommonUtils.getJsonString(response, "message");

			callback.onResult(null, message);
		}	
	}
}
