package app.cart;

import android.view.View;

import app.api.CartManager;
import app.constants.ItemState;
import app.product.Product;
import app.product.ProductSpec;
import app.util.CollectionUtils;

import java.util.List;

/**
 * Decreases the row's spec in the cart and redraws it. A returned count of 0 hides delete and the
 * label. Then reports STATE_DECREASED.
 */
class RemoveClickListener implements View.OnClickListener {

	final CartListAdapter adapter;
	final Product item;
	final CartListAdapter.CartViewHolder holder;

	RemoveClickListener(CartListAdapter adapter, Product item, CartListAdapter.CartViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		List specs = item.getSpecs();
		if (CollectionUtils.isNotEmpty(specs)) {
			ProductSpec spec = (ProductSpec) specs.get(item.getSelectedSpecIndex());

			int count = CartManager.decreaseItem(spec.getSpecId());
			adapter.updateCountLabel(count, holder);

			if (null != adapter.listener) {
				adapter.listener.onCartChanged(ItemState.STATE_DECREASED);
			}
		}
	}

}
