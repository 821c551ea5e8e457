/*
 * Handles the server reply to a name change for ChangeNameActivity. On success it broadcasts
 * SETTING_USER_NAME_TAG and LOGIN_REFRESH_NOTICE, then closes the activity with the slide-back
 * animation. On failure it shows a dialog and leaves the activity open.
 */
package com.ixletix.mine.activitys;

import android.content.Intent;

import com.ixletix.R;

class ChangeNameCallback extends app.http.ResultCallback {
	final ChangeNameActivity activity;

	ChangeNameCallback(ChangeNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, String errorMsg) {
		super.onResult(data, errorMsg);
		// A null errorMsg is the only success signal; any non-null message, even an empty one,
		// takes the failure branch.
		if(errorMsg == null)
		{
			dialog.LoadingDialogHelper.create(this.activity, "").show();
			Intent localIntent1 = new Intent();
			localIntent1.setAction("SETTING_USER_NAME_TAG");
			this.activity.sendBroadcast(localIntent1);
			Intent localIntent2 = new Intent();
			localIntent2.setAction("LOGIN_REFRESH_NOTICE");
			this.activity.sendBroadcast(localIntent2);
			this.activity.finish();
			this.activity.overridePendingTransition(R.anim.pop_left_in,
					R.anim.pop_left_out);
		}
		else
			dialog.LoadingDialogHelper.create(this.activity, "").show();
	}
}
