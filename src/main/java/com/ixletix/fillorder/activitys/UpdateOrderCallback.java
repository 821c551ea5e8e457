/*
 * Relays the updateSaleOrder reply to PayOrderActivity: success hands off to closePayPage, and any
 * error message is shown in a LoadingDialogHelper dialog on the same page.
 */
package com.ixletix.fillorder.activitys;

import app.http.ResultCallback;
import dialog.LoadingDialogHelper;

/**
 * Answer of updateSaleOrder after a paid result: the order now waits for shipment, so the pay page
 * closes (clearing the cart and closing the pages behind it); an error shows its message.
 */
class UpdateOrderCallback extends ResultCallback {
	final PayOrderActivity activity;

	UpdateOrderCallback(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result, String message) {
		super.onResult(result, message);
		// A null message means success; result is not read.
		if (message == null) {
			activity.closePayPage();
		} else {
			LoadingDialogHelper.create(activity, message).show();
		}
	}
}
