/*
 * Handles the avatar upload reply: on success it shows a short toast and passes the returned data,
 * cast to String, to updateUserInfo as the image URL; on error it only shows a toast.
 */
package com.ixletix.mine.activitys;

import app.http.ResultCallback;

class HeaderUploadCallback extends ResultCallback {
	final UserSettingActivity activity;

	HeaderUploadCallback(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, String errorMsg) {
		super.onResult(data, errorMsg);
		if (errorMsg == null) {
			dialog.LoadingDialogHelper.create(this.activity, "").show();
			this.activity.updateUserInfo((String) data);
		} else {
			dialog.LoadingDialogHelper.create(this.activity, "").show();
		}
	}
}
