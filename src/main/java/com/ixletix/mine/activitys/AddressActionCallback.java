/*
 * Shared by set-default and delete: any error is shown first, then the list reloads either way so
 * it matches the server.
 */
package com.ixletix.mine.activitys;

import app.http.ResultCallback;

/**
 * 设为默认、删除之后重新加载地址列表
 */
class AddressActionCallback extends ResultCallback {
	final AddressManageActivity activity;

	AddressActionCallback(AddressManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, String errorMsg) {
		super.onResult(data, errorMsg);
		if (errorMsg != null) {
			dialog.LoadingDialogHelper.create(this.activity, errorMsg).show();
		}
		this.activity.loadAddresses();
	}
}
