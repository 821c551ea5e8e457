/*
 * When run, copies the captured user's name into MineFragment's name view, reaching the fragment
 * through the LoginRefreshReceiver's mineFragment field.
 */
package com.ixletix.mine.activitys;

import app.user.User;

class UpdateMineNameFromInnerRunnable implements Runnable {
	final MineFragment.LoginRefreshReceiver fragment;
	final User user;

	UpdateMineNameFromInnerRunnable(
			MineFragment.LoginRefreshReceiver loginRefreshReceiver, User user) {
		this.fragment = loginRefreshReceiver;
		this.user = user;
	}

	@Override
	public void run() {
		this.fragment.mineFragment.userNameView.setText(this.user.getName());
	}
}
