/*
 * When run, writes the captured user's name into UserSettingActivity's name field, reaching the
 * activity through the UserNameReceiver's userSettingActivity field.
 */
package com.ixletix.mine.activitys;

import app.user.User;

class UpdateUserSettingNameRunnable implements Runnable {
	final UserSettingActivity.UserNameReceiver activity;
	final User user;

	UpdateUserSettingNameRunnable(
			UserSettingActivity.UserNameReceiver activity, User user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void run() {
		this.activity.userSettingActivity.nameText.setText(this.user
				.getName());
	}
}
