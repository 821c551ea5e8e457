/*
 * Click handler that hands the Order captured at bind time to the adapter's callback, which is
 * looked up only when clicked.
 */
package order.list;

import android.view.View;

import model.Order;

class WaitPayClickListener implements View.OnClickListener {
	final WaitPayAdapter adapter;
	final Order item;

	WaitPayClickListener(WaitPayAdapter adapter, Order item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		adapter.listener.onResult(item);
	}

}
