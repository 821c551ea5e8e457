/*
 * Click handler for the spec popup's add button: when the product has any specs, it raises the
 * adapter's shared quantity by one and redraws the count row through updateCounts on the given
 * holder.
 */
package adapter;

import android.view.View;

import app.product.ProductSpec;

import app.util.CollectionUtils;

import java.util.List;

class AddClickListener implements View.OnClickListener {
    final SpecListAdapter adapter;
    final SpecListAdapter.SpecPopupHolder holder;

    AddClickListener(SpecListAdapter adapter, SpecListAdapter.SpecPopupHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        List<ProductSpec> list = adapter.product.getSpecs();
        if(CollectionUtils.isNotEmpty(list)){
            adapter.quantity ++;
            adapter.updateCounts(adapter.quantity, holder);
        }
    }
}
