/*
 * Receives swipe start and end events for rows of CarFragment's swipe list; both callbacks have
 * empty bodies, so a swipe triggers no extra work here.
 */
package com.ixletix.car.activitys;

import com.baoyz.swipemenulistview.SwipeMenuListView;

class CarFragmentSwipeListener implements SwipeMenuListView.OnSwipeListener {
    final CarFragment carFragment;

    CarFragmentSwipeListener(CarFragment fragment) {
        this.carFragment = fragment;
    }

    /* (non-Javadoc)
     * @see com.baoyz.swipemenulistview.SwipeMenuListView.OnSwipeListener#onSwipeStart(int)
     */
    @Override
    public void onSwipeStart(int position) {
    }

    /* (non-Javadoc)
     * @see com.baoyz.swipemenulistview.SwipeMenuListView.OnSwipeListener#onSwipeEnd(int)
     */
    @Override
    public void onSwipeEnd(int position) {
    }
    
}
