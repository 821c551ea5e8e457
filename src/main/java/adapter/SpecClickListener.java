/*
 * Click handler for one spec button: clicking a spec that isn't selected clears the flag on every
 * spec in the grid, flags this one, redraws the grid and passes the spec and its position to the
 * adapter's change listener.
 */
package adapter;

import android.view.View;

import app.product.ProductSpec;

class SpecClickListener implements View.OnClickListener {
    final SpecOptionAdapter adapter;
    final ProductSpec spec;
    final int position;

    SpecClickListener(SpecOptionAdapter adapter, ProductSpec spec, int position) {
        this.adapter = adapter;
        this.spec = spec;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicking the spec already selected does nothing.
        if(!spec.isSelected()) {
            for (int j = 0; j < adapter.items.size(); j++) {
                ProductSpec item = (ProductSpec) adapter.items.get(j);
                item.setSelected(false);
            }
            spec.setSelected(true);
            adapter.notifyDataSetChanged();
            if (adapter.listener != null) {
                adapter.listener.onItemChanged(spec, position);
            }
        }
    }
}
