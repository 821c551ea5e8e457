/*
 * When run, sets MineFragment's user name view to the name of the User captured at construction,
 * so later changes to that user are not seen.
 */
package com.ixletix.mine.activitys;

import app.user.User;

class UpdateMineNameRunnable implements Runnable {
	final MineFragment fragment;
	final User user;

	UpdateMineNameRunnable(MineFragment fragment, User user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public void run() {
		this.fragment.userNameView.setText(this.user.getName());
	}
}
