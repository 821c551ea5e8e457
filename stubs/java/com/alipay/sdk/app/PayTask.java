/*
 * Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk.app), which no registry serves.
 * No payment ever happens: pay(...) always answers UNPAID, a result string in the SDK's form
 * "resultStatus={6001};memo={};result={}" (6001 = the payment was not completed).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The answer of every pay(...) call: not paid. */
    public static final String UNPAID = "resultStatus={6001};memo={};result={}";

    public PayTask(Activity activity) {
    }

    /** Answers UNPAID; the order info is not sent anywhere. */
    public String pay(String payInfo) {
        return UNPAID;
    }

    public String getVersion() {
        // A fixed string, unlike the SDK, which reports its own version.
        return "stand-in";
    }
}
