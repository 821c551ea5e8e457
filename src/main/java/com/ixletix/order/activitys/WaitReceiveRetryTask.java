/*
 * Runnable that reloads the fragment's first page; refresh posts it after a 500 ms delay.
 */
package com.ixletix.order.activitys;

class WaitReceiveRetryTask implements Runnable {

	final WaitReceiveFragment fragment;

	WaitReceiveRetryTask(WaitReceiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		fragment.loadOrders(null);

	}
}
