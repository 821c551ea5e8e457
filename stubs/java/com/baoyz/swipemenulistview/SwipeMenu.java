/*
 * Stand-in for the SwipeMenuListView library (com.baoyz), which no registry serves: the menu of one
 * row, filled by a SwipeMenuCreator. a(item) adds an item (the library's addMenuItem); items keep
 * their order, and that order is the index reported to OnMenuItemClickListener.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    /** Adds a menu item (addMenuItem). */
    public void a(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
