/*
 * Builds the swipe menu for rows of a car list: each call to create adds one delete item to the
 * menu it is given, using the owning CarFragment's activity as context and its dpToPx for the
 * width.
 */
package com.ixletix.car.activitys;

import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

class CarSwipeMenuCreator implements SwipeMenuCreator {
    final CarFragment carFragment;

    CarSwipeMenuCreator(CarFragment fragment) {
        this.carFragment = fragment;
    }

    /* (non-Javadoc)
     * @see com.baoyz.swipemenulistview.SwipeMenuCreator#create(com.baoyz.swipemenulistview.SwipeMenu)
     */
    @Override
    public void create(SwipeMenu menu) {
        // 添加一个滑动菜单项
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                carFragment.getActivity());
        // 0xFFFF0000 is an ARGB literal with full alpha and only red, so the background is opaque
        // red; 0xFFFFFFFF below is opaque white for the title.
        deleteItem.setBackground(new ColorDrawable(0xFFFF0000));
        deleteItem.setWidth(carFragment.dpToPx(90));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(0xFFFFFFFF);
        // 将滑动菜单项加入到菜单中
        menu.addMenuItem(deleteItem);
    }

}
