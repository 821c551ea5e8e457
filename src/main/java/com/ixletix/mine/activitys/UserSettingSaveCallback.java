/*
 * Handles the reply after user settings are saved. On success it shows a dialog, reloads the
 * header image from the cached user's URL and broadcasts LOGIN_REFRESH_NOTICE so listeners can
 * refresh. On error it only shows the dialog.
 */
package com.ixletix.mine.activitys;

import android.content.Intent;

import app.user.User;

class UserSettingSaveCallback extends app.http.ResultCallback {
	final UserSettingActivity activity;

	UserSettingSaveCallback(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, String errorMsg) {
		super.onResult(data, errorMsg);
		if (errorMsg == null) {
			dialog.LoadingDialogHelper.create(this.activity, "").show();
			// The image URL comes from the cached user, not from the reply data, so the picture
			// reflects whatever the cache holds at this moment.
			User localUser = User.getCachedUser();
			this.activity.imageLoader.displayImage(localUser.getHeaderUrl(),
					this.activity.headerImage, this.activity.displayOptions,
					this.activity.loadingListener);
			Intent localIntent = new Intent();
			localIntent.setAction("LOGIN_REFRESH_NOTICE");
			this.activity.sendBroadcast(localIntent);
		} else {
			dialog.LoadingDialogHelper.create(this.activity, "").show();
		}
	}
}
