package com.ixletix.car.activitys;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import app.product.Product;

class CarMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final CarActivity activity;

    CarMenuItemClickListener(CarActivity activity) {
        this.activity = activity;
    }

    /**
     * position indexes items directly, as onItemClick does. Index 0 records the
     * product and asks for confirmation; every index returns false.
     */
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        Product product = (Product) this.activity.items.get(position);
        switch (index) {
            case 0:
                this.activity.selectedProduct = product;
                this.activity.showDeleteDialog();

            default:
                return false;
        }
    }
}
