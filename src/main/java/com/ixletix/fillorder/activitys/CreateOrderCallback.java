/*
 * Callback for order creation: it always dismisses the loading dialog first, then either opens
 * payment or shows the error.
 */
package com.ixletix.fillorder.activitys;

import app.http.ResultCallback;
import dialog.LoadingDialogHelper;

/**
 * Answer of createSaleOrder: the new order's id opens the pay page, an error shows its message.
 */
class CreateOrderCallback extends ResultCallback {
	final FillOrderActivity activity;

	CreateOrderCallback(FillOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result, String message) {
		super.onResult(result, message);
		activity.dismissLoading();
		// A null message means success, and result is then the order id as a String.
		if (message == null) {
			activity.openPayOrder((String) result);
		} else {
			LoadingDialogHelper.create(activity, message).show();
		}
	}
}
