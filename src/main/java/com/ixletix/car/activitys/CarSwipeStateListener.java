package com.ixletix.car.activitys;

import com.baoyz.swipemenulistview.SwipeMenuListView;

class CarSwipeStateListener implements SwipeMenuListView.c_2 {
    final CarFragment carFragment;

    CarSwipeStateListener(CarFragment fragment) {
        this.carFragment = fragment;
    }

    /* (non-Javadoc)
     * @see com.baoyz.swipemenulistview.SwipeMenuListView.c_2#a(int)
     */
    @Override
    public void a(int position) {
    }

    /* (non-Javadoc)
     * @see com.baoyz.swipemenulistview.SwipeMenuListView.c_2#b(int)
     */
    @Override
    public void b(int position) {
    }
    
}
