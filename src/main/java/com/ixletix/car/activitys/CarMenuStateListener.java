/*
 * Receives open and close events for CarActivity's swipe menus and does nothing with the position
 * it is given.
 */
package com.ixletix.car.activitys;

import com.baoyz.swipemenulistview.SwipeMenuListView;

class CarMenuStateListener implements SwipeMenuListView.OnMenuStateChangeListener {
    final CarActivity activity;

    CarMenuStateListener(CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuOpen(int position) {
    }

    @Override
    public void onMenuClose(int position) {
    }
}
