package com.ixletix.order.activitys;

class RefreshWaitCommentsRunnable implements Runnable {
	final WaitCommentsFragment fragment;

	RefreshWaitCommentsRunnable(WaitCommentsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadOrders(null);
	}
}
