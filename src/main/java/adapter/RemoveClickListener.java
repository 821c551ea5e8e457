/*
 * Remove-button handler: when the product has specs, it lowers the shared quantity by one and
 * redraws the count row.
 */
package adapter;

import android.view.View;

import app.product.ProductSpec;

import app.util.CollectionUtils;

import java.util.List;

class RemoveClickListener implements View.OnClickListener {
    final SpecListAdapter adapter;
    final SpecListAdapter.SpecPopupHolder holder;

    RemoveClickListener(SpecListAdapter adapter, SpecListAdapter.SpecPopupHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        List<ProductSpec> list = adapter.product.getSpecs();
        if(CollectionUtils.isNotEmpty(list)){
            adapter.quantity --;
            // Example: from 1 the count drops to 0 and is reset to 1, so this button alone can't
            // reach the zero state that updateCounts hides.
            if(adapter.quantity<=1){
                adapter.quantity =1;
            }
            adapter.updateCounts(adapter.quantity, holder);
        }
    }
}
