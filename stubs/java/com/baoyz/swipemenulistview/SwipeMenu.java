/*
 * Stand-in for the SwipeMenuListView library (com.baoyz), which no registry serves: the menu of one
 * row, filled by a SwipeMenuCreator through addMenuItem(item); items keep
 * their order, and that order is the index reported to OnMenuItemClickListener.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's SwipeMenu, this one is built without a Context and keeps none.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
