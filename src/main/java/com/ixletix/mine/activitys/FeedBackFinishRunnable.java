/*
 * Closes the FeedBackActivity held by the given submit callback and plays the slide-back
 * animation; FeedBackSubmitCallback posts it with a delay after a successful submit.
 */
package com.ixletix.mine.activitys;

import com.ixletix.R;

class FeedBackFinishRunnable implements Runnable {
	final FeedBackSubmitCallback outer;

	FeedBackFinishRunnable(FeedBackSubmitCallback feedBackSubmitCallback) {
		this.outer = feedBackSubmitCallback;
	}

	@Override
	public void run() {
		this.outer.activity.finish();
		this.outer.activity.overridePendingTransition(R.anim.pop_left_in,
				R.anim.pop_left_out);
	}
}
