/*
 * Stand-in for the SwipeMenuListView library (com.baoyz), which no registry serves: the callback
 * that fills one row's SwipeMenu. SwipeMenuListView calls create(menu) each time it builds a row.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
