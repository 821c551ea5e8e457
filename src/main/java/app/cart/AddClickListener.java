package app.cart;

import android.view.View;

import app.api.CartManager;
import app.constants.ItemState;
import app.product.Product;
import app.product.ProductSpec;
import app.util.CollectionUtils;

import java.util.List;

/**
 * Adds the row's current spec to the cart, redraws the row with the count CartManager returns,
 * then reports STATE_ADDED to the listener.
 */
class AddClickListener implements View.OnClickListener {

	final CartListAdapter adapter;
	final Product item;
	final CartListAdapter.CartViewHolder holder;

	AddClickListener(CartListAdapter adapter, Product item, CartListAdapter.CartViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		List specs = item.getSpecs();
		if (CollectionUtils.isNotEmpty(specs)) {
			// The spec is picked by view type, the same way getView picks it.
			ProductSpec spec = (ProductSpec) specs.get(item.getSelectedSpecIndex());
			int count = CartManager.addItem(item, spec.getSpecId());
			adapter.updateCountLabel(count, holder);

			if (null != adapter.listener) {
				adapter.listener.onCartChanged(ItemState.STATE_ADDED);
			}
		}
	}

}
