/*
 * Listens for the open and close events of the swipe menus in CarFragment's list; both callbacks
 * have empty bodies, so attaching this listener changes no behaviour.
 */
package com.ixletix.car.activitys;

import com.baoyz.swipemenulistview.SwipeMenuListView;

class CarFragmentMenuStateListener implements SwipeMenuListView.OnMenuStateChangeListener {
    final CarFragment carFragment;

    CarFragmentMenuStateListener(CarFragment fragment) {
        this.carFragment = fragment;
    }

    /* (non-Javadoc)
     * @see com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuStateChangeListener#onMenuOpen(int)
     */
    @Override
    public void onMenuOpen(int position) {
    }

    /* (non-Javadoc)
     * @see com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuStateChangeListener#onMenuClose(int)
     */
    @Override
    public void onMenuClose(int position) {
    }
    
}
