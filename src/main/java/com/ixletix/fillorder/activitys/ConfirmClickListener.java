package com.ixletix.fillorder.activitys;

import android.content.DialogInterface;

/**
 * Button of the pay configuration alert: closes the alert.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	final PayOrderActivity activity;

	ConfirmClickListener(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
