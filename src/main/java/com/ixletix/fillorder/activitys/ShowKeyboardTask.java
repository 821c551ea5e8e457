/*
 * Timer task that asks the input method manager to show the keyboard for AddNoteActivity's
 * noteEditText with no flags; a Timer runs it off the main thread.
 */
package com.ixletix.fillorder.activitys;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Opens the soft keyboard on the note field once the page is shown.
 */
class ShowKeyboardTask extends TimerTask {
	final AddNoteActivity activity;

	ShowKeyboardTask(AddNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		((InputMethodManager) this.activity.noteEditText.getContext()
				.getSystemService("input_method")).showSoftInput(
				this.activity.noteEditText, 0);
	}
}
