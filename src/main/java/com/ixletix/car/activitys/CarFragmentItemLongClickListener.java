/*
 * Long-press handler for CarFragment's list that does nothing and returns false, so every long
 * press is reported as not handled.
 */
package com.ixletix.car.activitys;

import android.view.View;
import android.widget.AdapterView;

class CarFragmentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CarFragment carFragment;

    CarFragmentItemLongClickListener(CarFragment fragment) {
        this.carFragment = fragment;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

}
