/*
 * Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk.app), which no registry serves.
 * No payment ever happens: pay(...) always answers UNPAID, a result string in the SDK's form
 * "resultStatus={6001};memo={...};result={}" (6001 = the payment was not completed). Only a
 * test's own call to setResultForTest(String) may make it answer something else.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The answer of every pay(...) call: not paid. */
    public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

    private static volatile String testResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the answer of later pay(...) calls; null restores UNPAID. */
    public static void setResultForTest(String result) {
        testResult = result;
    }

    /** Answers UNPAID (or the answer a test set); the order info is not sent anywhere. */
    public String pay(String payInfo) {
        String result = testResult;
        return result != null ? result : UNPAID;
    }

    public String pay(String payInfo, boolean showPayLoading) {
        return pay(payInfo);
    }

    public String getVersion() {
        return "stand-in";
    }
}
