/*
 * Carries out one payment request and posts the raw result string as a PAY_SDK_FLAG message, which
 * PayHandler.handleMessage then parses.
 */
package com.ixletix.fillorder.activitys;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Runs the payment on a worker thread (PayTask blocks) and hands its answer to the page's
 * PayHandler on the main thread.
 */
class AlipayRunnable implements Runnable {
	final PayOrderActivity activity;
	final String payInfo;

	AlipayRunnable(PayOrderActivity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(activity);
		// Blocks this worker thread until the payment flow ends.
		String result = alipay.pay(payInfo);

		Message msg = new Message();
		msg.what = PayOrderActivity.PAY_SDK_FLAG;
		msg.obj = result;
		activity.payHandler.sendMessage(msg);
	}
}
