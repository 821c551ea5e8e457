/*
 * Calls AuthHelper.query, AuthHelper.queryAsync and ApiRequests.postToPlatform directly against
 * the server that ShopTestBase starts, and checks both what the caller gets and what the server's
 * platformPosts table recorded. The async calls answer through callbacks, so the test polls with
 * waitFor until one has run.
 */
package com.ixletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiRequests;
import app.auth.AuthHelper;
import app.http.ResultCallback;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

/** The public request calls that no screen makes: AuthHelper's queries and ApiRequests.postToPlatform. */
public class RequestsTest extends ShopTestBase {

    @Test
    public void authHelperQueriesGiveTheAnswerAndTheFailureStatus() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String answer = AuthHelper.query("http://shop.example/platform", "{\"device\":\"test\"}", context);
        assertEquals("200", new JSONObject(answer).getString("code"));
        assertEquals("test", server.table("platformPosts").get(0).get("device"));

        // A path the server does not answer gives null from the blocking query, while queryAsync
        // below reports the status and the error body.
        assertNull(AuthHelper.query("http://shop.example/platform/none", "{}", context)); // 404
        // The array lets the lambda store its results; out[0] stays null until the callback runs,
        // which is what the wait checks.
        Object[] out = {null, null};
        AuthHelper.queryAsync("http://shop.example/platform/none", "{}", context, (ret, content) -> {
            out[0] = ret;
            out[1] = content;
        });
        waitFor(() -> out[0] != null);
        assertEquals(404, out[0]);
        assertEquals("10001", new JSONObject((String) out[1]).getString("code"));
    }

    @Test
    public void postToPlatformHandsTheAnswerToTheCallback() throws Exception {
        // Starts as "pending" because a successful call reports a null message, so null cannot
        // stand for not called yet.
        String[] out = {"pending"};
        ApiRequests.postToPlatform(new ByteArrayEntity("{\"event\":\"open\"}".getBytes("UTF-8")), new ResultCallback() {
            @Override
            public void onResult(Object result, String message) {
                super.onResult(result, message);
                out[0] = message;
            }
        });
        waitFor(() -> !"pending".equals(out[0]));
        assertNull(out[0]); // the success code
        assertEquals("open", server.table("platformPosts").get(0).get("event"));
    }
}
