/*
 * Button click handler that passes the product captured at bind time to the adapter's callback,
 * which is read only when clicked.
 */
package order.list;

import android.view.View;

import app.product.Product;

class WaitCommentClickListener implements View.OnClickListener {
	final WaitCommentAdapter adapter;
	final Product item;

	WaitCommentClickListener(WaitCommentAdapter adapter, Product item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		adapter.listener.onResult(item);
	}

}
