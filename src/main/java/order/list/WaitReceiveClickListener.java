/*
 * Click handler that passes the Order captured at bind time to the adapter's callback, which is
 * read only when the button is clicked.
 */
package order.list;

import android.view.View;

import model.Order;

class WaitReceiveClickListener implements View.OnClickListener {
	final WaitReceiveAdapter adapter;
	final Order item;

	WaitReceiveClickListener(WaitReceiveAdapter adapter, Order item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		adapter.listener.onResult(item);
	}

}
