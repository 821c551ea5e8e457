/*
 * Runnable that reloads the fragment's first page; refresh posts it after 500 ms.
 */
package com.ixletix.order.activitys;

class WaitPayRetryTask implements Runnable {

	final WaitPayFragment fragment;

	WaitPayRetryTask(WaitPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		fragment.loadOrders(null);

	}
}
