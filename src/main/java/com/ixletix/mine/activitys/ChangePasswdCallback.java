/*
 * Handles the password-change reply for ChangePasswdActivity. Success shows a dialog, finishes the
 * activity and plays the slide-back animation, while an error shows the dialog and keeps the
 * screen open for another try.
 */
package com.ixletix.mine.activitys;

import com.ixletix.R;

class ChangePasswdCallback extends app.http.ResultCallback {
	final ChangePasswdActivity activity;

	ChangePasswdCallback(ChangePasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, String errorMsg) {
		super.onResult(data, errorMsg);
		if (errorMsg == null) {
			dialog.LoadingDialogHelper.create(this.activity, "").show();
			this.activity.finish();
			this.activity.overridePendingTransition(R.anim.pop_left_in,
					R.anim.pop_left_out);
		} else {
			dialog.LoadingDialogHelper.create(this.activity, "").show();
		}
	}
}
