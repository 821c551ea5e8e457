/*
 * Finishes the address edit screen once the save request reports no error, first broadcasting
 * ADD_MANAGE_REGET_DATA so listening screens reload; on error it shows the message as a short
 * toast and leaves the screen open.
 */
package com.ixletix.mine.activitys;

import android.content.Intent;

import app.http.ResultCallback;

import com.ixletix.R;

class AddressSaveCallback extends ResultCallback {
	final AddressEditActivity activity;

	AddressSaveCallback(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, String errorMsg) {
		super.onResult(data, errorMsg);
		if (errorMsg == null) {
			Intent intent = new Intent();
			intent.setAction("ADD_MANAGE_REGET_DATA");
			this.activity.sendBroadcast(intent);
			this.activity.finish();
			this.activity.overridePendingTransition(R.anim.pop_left_in,
					R.anim.pop_left_out);
		} else {
			dialog.LoadingDialogHelper.create(this.activity, errorMsg).show();
		}
	}
}
