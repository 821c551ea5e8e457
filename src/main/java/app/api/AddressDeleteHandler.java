package app.api;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CommonUtils;
import app.api.config.ApiConstants;
import app.http.ResultCallback;
import cw.y_2;
import fa.f_2;

final class AddressDeleteHandler extends y_2 {

    final ResultCallback callback;

    AddressDeleteHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(int statusCode, f_2[] headers,
                          String responseString, Throwable e) {
        super.a(statusCode, headers, responseString, e);
        callback.onResult(null, "\u8bf7\u6c42\u9519\u8bef");
    }

    @Override
    public void a(int statusCode, f_2[] headers,
                          Throwable e, JSONArray errorResponse) {
        super.a(statusCode, headers, e, errorResponse);
        callback.onResult(null, "\u8bf7\u6c42\u9519\u8bef");
    }

    @Override
    public void a(int statusCode, f_2[] headers,
                          Throwable e, JSONObject errorResponse) {
        super.a(statusCode, headers, e, errorResponse);
        callback.onResult(null, "\u8bf7\u6c42\u9519\u8bef");
    }

    @Override
    public void a(int statusCode, f_2[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        String responseCode = CommonUtils.getJsonString(response, "code");
        if (ApiConstants.successCode.equals(responseCode)) {
            callback.onResult(null, null);
        } else {
            String errorMessage = CommonUtils.getJsonString(response, "message");
            callback.onResult(null, errorMessage);
        }
    }
}
