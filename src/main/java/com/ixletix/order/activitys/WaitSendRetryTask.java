/*
 * Runnable that reloads the fragment's first page; refresh posts it after 500 ms.
 */
package com.ixletix.order.activitys;

class WaitSendRetryTask implements Runnable {

	final WaitSendFragment fragment;

	WaitSendRetryTask(WaitSendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		fragment.loadOrders(null);

	}
}
