/*
 * Main-thread receiver for AlipayRunnable's message. It extracts resultStatus with getResultStatus
 * and, on a paid result, calls markWaitingForShipment; any other status or message type is
 * ignored.
 */
package com.ixletix.fillorder.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Receives the payment SDK's answer on the main thread. The answer reads like
 * resultStatus={9000};memo={...};result={...}; only 9000 (paid) marks the order as waiting for
 * shipment.
 */
class PayHandler extends Handler {
	final PayOrderActivity activity;

	PayHandler(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case PayOrderActivity.PAY_SDK_FLAG:
			String resultStatus = getResultStatus((String) msg.obj);
			if (TextUtils.equals(resultStatus, "9000")) {
				activity.markWaitingForShipment();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The value between the braces of resultStatus={...}, or null when it is missing.
	 */
	static String getResultStatus(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return null;
		}
		// For example, "resultStatus={9000};memo={}" splits into "resultStatus={9000}"; "={" sits
		// at index 12, so start is 14 and the last "}" is at 18, which gives "9000".
		String[] parts = rawResult.split(";");
		for (String part : parts) {
			if (part.startsWith("resultStatus")) {
				int start = part.indexOf("={") + 2;
				int end = part.lastIndexOf("}");
				// When "={" is missing, indexOf gives -1, so start becomes 1 and the part is
				// skipped.
				if (start >= 2 && end >= start) {
					return part.substring(start, end);
				}
			}
		}
		return null;
	}
}
