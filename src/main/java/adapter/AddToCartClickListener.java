/*
 * Add-to-cart handler: it takes the spec at the adapter's selectedIndex, records that index on the
 * product, adds the current quantity of that spec to the cart through CartManager, then closes the
 * popup through the dismiss callback.
 */
package adapter;

import android.view.View;

import app.api.CartManager;

import app.product.ProductSpec;

import app.util.CollectionUtils;

import java.util.List;

class  AddToCartClickListener implements View.OnClickListener {
    final SpecListAdapter adapter;

    AddToCartClickListener(SpecListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        List<ProductSpec> list = adapter.product.getSpecs();
        if(CollectionUtils.isNotEmpty(list)){
            ProductSpec spec  = list.get(adapter.selectedIndex);
            // With a quantity of zero or less nothing is added and the popup stays open.
            if(adapter.quantity>0){
                adapter.product.setSelectedSpecIndex(adapter.selectedIndex);
                CartManager.addItemCount(adapter.product, spec.getSpecId(), adapter.quantity);
                if(adapter.callback != null){
                    adapter.callback.onDismiss();
                }
            }
        }

    }
}
