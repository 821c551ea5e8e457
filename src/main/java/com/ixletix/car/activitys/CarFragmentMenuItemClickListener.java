/*
 * Handles taps on the buttons of CarFragment's swipe menu: the first button marks that row's
 * product and opens the delete dialog.
 */
package com.ixletix.car.activitys;

import app.product.Product;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

class CarFragmentMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final CarFragment carFragment;

    CarFragmentMenuItemClickListener(CarFragment fragment) {
        this.carFragment = fragment;
    }

    /* (non-Javadoc)
     * @see com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener#onMenuItemClick(int, com.baoyz.swipemenulistview.SwipeMenu, int)
     */
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        Product item = (Product) carFragment.items.get(position);
        switch (index) {
            case 0:
                // Set before showDeleteDialog runs, so the product is already on the fragment when
                // the dialog appears.
                carFragment.selectedProduct = item;
                carFragment.showDeleteDialog();
                break;
        }
        // Returning false asks SwipeMenuListView to close the menu after the tap.
        return false;
    }
        
}
