/*
 * Handles the searchAddresses reply: success passes the list to showAddresses, and failure shows
 * the error and switches to the empty view only when nothing is listed yet.
 */
package com.ixletix.mine.activitys;

import app.http.ResultCallback;

import java.util.ArrayList;

class AddressLoadCallback extends ResultCallback {
	final AddressManageActivity activity;

	AddressLoadCallback(AddressManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, String errorMsg) {
		super.onResult(data, errorMsg);
		if (errorMsg == null) {
			this.activity.showAddresses((ArrayList) data);
		} else {
			dialog.LoadingDialogHelper.create(this.activity, errorMsg).show();
			if (this.activity.items.isEmpty())
				this.activity.showEmpty();
		}
	}
}
