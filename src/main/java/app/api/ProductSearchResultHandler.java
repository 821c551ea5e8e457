/*
 * Converts a search response into a list of Product objects for a ResultCallback. The library
 * calls onSuccess with a parsed JSON object, or one of the onFailure overloads when the transfer
 * or parsing fails. Each override calls the superclass first and the callback once.
 */
package app.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CommonUtils;
import app.api.config.ApiConstants;
import app.product.Product;
import app.http.ResultCallback;
import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

final class ProductSearchResultHandler extends JsonHttpResponseHandler {

    /**
     * Must not be null, since every path calls it unchecked.
     */
    final ResultCallback callback;

    ProductSearchResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable e) {
        super.onFailure(statusCode, headers, responseString, e);
        // All three failure overloads pass this same fixed message and no result.
        callback.onResult(null, "\u8bf7\u6c42\u9519\u8bef");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable e, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        callback.onResult(null, "\u8bf7\u6c42\u9519\u8bef");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        callback.onResult(null, "\u8bf7\u6c42\u9519\u8bef");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        String responseCode = CommonUtils.getJsonString(response, "code");
        // A missing code reads as an empty string, not null.
        if (ApiConstants.successCode.equals(responseCode)) {
            // The whole response object is passed in, not a nested field.
            ArrayList<Product> products = Product
                    .fromJsonData(response);
            // Unlike the status-only handlers, success carries the list in the result slot with a
            // null message.
            callback.onResult(products, null);
        } else {
            String errorMessage = CommonUtils.getJsonString(response, "message");
            // A missing message arrives as an empty string, never null.
            callback.onResult(null, errorMessage);
        }
    }
}
