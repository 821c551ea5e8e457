/*
 * Handles long presses on CarActivity's cart rows by returning false, which reports each long
 * press as not handled.
 */
package com.ixletix.car.activitys;

import android.view.View;
import android.widget.AdapterView;

class CarItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CarActivity activity;

    CarItemLongClickListener(CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return false;
    }
}
