/*
 * Receives the feedback submit reply. It dismisses the loading indicator on every reply, shows a
 * dialog, and on success schedules FeedBackFinishRunnable to close the screen.
 */
package com.ixletix.mine.activitys;

import android.os.Handler;

class FeedBackSubmitCallback extends app.http.ResultCallback {
	final FeedBackActivity activity;

	FeedBackSubmitCallback(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, String errorMsg) {
		super.onResult(data, errorMsg);
		this.activity.dismissLoading();
		if (errorMsg == null) {
			dialog.LoadingDialogHelper.create(this.activity, "").show();
			// The 500 ms delay keeps the dialog visible briefly before the activity closes; the
			// Handler posts to the calling thread's looper.
			new Handler().postDelayed(new FeedBackFinishRunnable(this), 500L);
		} else {
			dialog.LoadingDialogHelper.create(this.activity, "").show();
		}
	}
}
