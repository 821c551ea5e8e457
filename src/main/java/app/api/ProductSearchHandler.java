/*
 * Handles a product search response with the same rules as the product list handler. Every failure
 * variant reports a null result with a fixed error message after the library's own handling. A
 * "code" field equal to ApiConstants.successCode makes Product.fromJsonData build the result list.
 * Any other code gives a null result with the response's "message" field as the error.
 */
package app.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.ResultCallback;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.api.config.ApiConstants;
import app.product.Product;
import app.util.CommonUtils;

final class ProductSearchHandler extends JsonHttpResponseHandler {

	final ResultCallback callback;

	ProductSearchHandler(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		callback.onResult(null, "请求错误");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		callback.onResult(null, "请求错误");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		callback.onResult(null, "请求错误");
	}

	/**
	 * Exactly one onResult call follows each of these callbacks, and the error is null only on the
	 * accepted path.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		String code = CommonUtils.getJsonString(response, "code");
		if (ApiConstants.successCode.equals(code)) {
			ArrayList<Product> products = Product.fromJsonData(response);
			callback.onResult(products, null);
			return;
		}

		String errorMsg = CommonUtils.getJsonString(response, "message");
		callback.onResult(null, errorMsg);
	}
}
