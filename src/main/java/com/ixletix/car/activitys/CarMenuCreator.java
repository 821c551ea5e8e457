/*
 * Builds one swipe-out action per cart row in CarActivity: a delete button 90 dp wide, converted
 * through the activity's dpToPx so it scales with screen density.
 */
package com.ixletix.car.activitys;

import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

class CarMenuCreator implements SwipeMenuCreator {
    final CarActivity activity;

    CarMenuCreator(CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(this.activity);
        // -65536 is opaque red as an ARGB int, and the title colour -1 is opaque white.
        deleteItem.setBackground(new ColorDrawable(-65536));
        deleteItem.setWidth(this.activity.dpToPx(90));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(-1);
        menu.addMenuItem(deleteItem);
    }
}
