/*
 * Receives swipe start and end events from CarActivity's cart list and does nothing with the
 * position it is given.
 */
package com.ixletix.car.activitys;

import com.baoyz.swipemenulistview.SwipeMenuListView;

class CarSwipeListener implements SwipeMenuListView.OnSwipeListener {
    final CarActivity activity;

    CarSwipeListener(CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeStart(int position) {
    }

    @Override
    public void onSwipeEnd(int position) {
    }
}
