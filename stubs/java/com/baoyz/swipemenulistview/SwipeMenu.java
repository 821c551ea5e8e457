/*
 * Stand-in for the SwipeMenuListView library (com.baoyz), which no registry serves: the menu of one
 * row, filled by a SwipeMenuCreator. a(item) adds an item (the library's addMenuItem); items keep
 * their order, and that order is the index reported to OnMenuItemClickListener.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
    private int viewType;

    public SwipeMenu(Context context) {
        this.context = context;
    }

    /** Adds a menu item (addMenuItem). */
    public void a(SwipeMenuItem item) {
        items.add(item);
    }

    public Context getContext() {
        return context;
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public int getViewType() {
        return viewType;
    }

    void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
