package com.ixletix.car.activitys;

import com.baoyz.swipemenulistview.SwipeMenuListView;

class CarSwipeTouchListener implements SwipeMenuListView.b_2 {
    final CarFragment carFragment;

    CarSwipeTouchListener(CarFragment fragment) {
        this.carFragment = fragment;
    }

    /* (non-Javadoc)
     * @see com.baoyz.swipemenulistview.SwipeMenuListView.b_2#a(int)
     */
    @Override
    public void a(int position) {
    }

    /* (non-Javadoc)
     * @see com.baoyz.swipemenulistview.SwipeMenuListView.b_2#b(int)
     */
    @Override
    public void b(int position) {
    }
    
}
