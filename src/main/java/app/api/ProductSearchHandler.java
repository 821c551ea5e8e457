package app.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.ResultCallback;

import cw.y_2;

import fa.f_2;

import app.api.config.ApiConstants;
import app.product.Product;
import app.util.CommonUtils;

final class ProductSearchHandler extends y_2 {

	final ResultCallback callback;

	ProductSearchHandler(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void a(int statusCode, f_2[] headers, String responseString, Throwable throwable) {
		super.a(statusCode, headers, responseString, throwable);
		callback.onResult(null, "请求错误");
	}

	@Override
	public void a(int statusCode, f_2[] headers, Throwable throwable, JSONArray errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		callback.onResult(null, "请求错误");
	}

	@Override
	public void a(int statusCode, f_2[] headers, Throwable throwable, JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		callback.onResult(null, "请求错误");
	}

	@Override
	public void a(int statusCode, f_2[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		String code = CommonUtils.getJsonString(response, "code");
		if (ApiConstants.successCode.equals(code)) {
			ArrayList<Product> carts = Product.fromJsonData(response);
			callback.onResult(carts, null);
			return;
		}

		String errorMsg = CommonUtils.getJsonString(response, "message");
		callback.onResult(null, errorMsg);
	}
}
