/*
 * Runs as a timer task that raises the soft keyboard for FeedBackActivity's comment field, looking
 * up the input method service through that field's own context.
 */
package com.ixletix.mine.activitys;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
	final FeedBackActivity activity;

	ShowKeyboardTask(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		((InputMethodManager) this.activity.writeCommentsEditText.getContext()
				.getSystemService("input_method")).showSoftInput(
				this.activity.writeCommentsEditText, 0);
	}
}
