/*
 * Dialog button listener; it does not keep the activity it is given, and any button index just
 * dismisses the dialog.
 */
package com.ixletix.fillorder.activitys;

import android.content.DialogInterface;

/**
 * Button of the pay configuration alert: closes the alert.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	ConfirmClickListener(PayOrderActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
