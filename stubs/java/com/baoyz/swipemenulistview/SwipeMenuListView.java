/*
 * Stand-in for the SwipeMenuListView library (com.baoyz), which no registry serves: a ListView
 * whose rows show their menu items on a left swipe and report a tapped item to
 * OnMenuItemClickListener.onMenuItemClick(position, menu, index).
 *
 * How it works: setAdapter wraps the given adapter. Each row is a horizontal LinearLayout holding
 * child 0 = the adapter's own view, then one TextView per SwipeMenuItem (in the menu's order),
 * GONE while the menu is closed. A touch DOWN on a row, MOVE to the left by more than the touch
 * slop (more horizontal than vertical), then UP opens that row's menu (items VISIBLE); the same
 * gesture to the right closes it, and so does a touch DOWN on another row. Tapping an item calls
 * the OnMenuItemClickListener with the row's adapter position (no header shift) and the item's
 * index; when the listener returns false the menu closes. The OnSwipeListener hears
 * onSwipeStart(position) and onSwipeEnd(position) around a swipe; the OnMenuStateChangeListener
 * hears onMenuOpen(position) and onMenuClose(position).
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenuListView extends ListView {

    /** Told which row's menu item was tapped; returning false closes the menu. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private OnMenuStateChangeListener menuStateListener;

    private int touchSlop;
    private float downX;
    private float downY;
    private int touchPosition = INVALID_POSITION;
    private boolean swiping;
    private Row openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.menuStateListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchPosition = pointToPosition((int) downX, (int) downY);
                if (openRow != null && rowAt(touchPosition) != openRow) {
                    closeMenu(openRow);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                Row row = rowAt(touchPosition);
                if (!swiping && row != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    // the list and the row's views stop treating this touch as a tap or a scroll
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (swipeListener != null) {
                        swipeListener.onSwipeStart(row.position);
                    }
                }
                // While a swipe runs, the row does not follow the finger: the gesture is swallowed
                // and the menu is only shown or hidden on release. The library instead slides the
                // row's content with the finger and animates it open or shut.
                if (swiping) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    float dx = ev.getX() - downX;
                    Row row = rowAt(touchPosition);
                    if (row != null) {
                        // A leftward release past the touch slop opens the menu, a rightward one
                        // closes it, and anything else leaves it as it was. The library opens only
                        // past half the menu's width or on a fling, and closes in every other
                        // case.
                        if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx < -touchSlop) {
                            openMenu(row);
                        } else if (dx > touchSlop) {
                            closeMenu(row);
                        }
                        if (swipeListener != null) {
                            swipeListener.onSwipeEnd(row.position);
                        }
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private Row rowAt(int listPosition) {
        if (listPosition == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(listPosition - getFirstVisiblePosition());
        return child instanceof Row ? (Row) child : null;
    }

    private void openMenu(Row row) {
        if (openRow != null && openRow != row) {
            closeMenu(openRow);
        }
        if (row.open) {
            return;
        }
        row.setMenuVisible(true);
        openRow = row;
        if (menuStateListener != null) {
            menuStateListener.onMenuOpen(row.position);
        }
    }

    private void closeMenu(Row row) {
        if (openRow == row) {
            openRow = null;
        }
        if (!row.open) {
            return;
        }
        row.setMenuVisible(false);
        if (menuStateListener != null) {
            menuStateListener.onMenuClose(row.position);
        }
    }

    void onMenuItemClicked(Row row, int index) {
        boolean keepOpen = false;
        if (menuItemClickListener != null) {
            keepOpen = menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        }
        if (!keepOpen) {
            closeMenu(row);
        }
    }

    /** One row: the adapter's view, then the menu item views (GONE until opened). */
    private class Row extends LinearLayout {
        int position;
        SwipeMenu menu;
        View content;
        final List<View> itemViews = new ArrayList<View>();
        boolean open;

        Row(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        void bind(int position, View newContent, SwipeMenu newMenu) {
            if (openRow == this) {
                openRow = null;
            }
            this.position = position;
            this.menu = newMenu;
            this.open = false;
            if (newContent != content) {
                if (content != null) {
                    removeView(content);
                }
                content = newContent;
                ViewGroup.LayoutParams old = content.getLayoutParams();
                int height = old != null && old.height >= 0 ? old.height : LayoutParams.WRAP_CONTENT;
                // Width 0 with weight 1 lets the shown items squeeze the content in place. In the
                // library the content keeps the row's full width and the menu scrolls in from
                // beyond its edge.
                addView(content, 0, new LayoutParams(0, height, 1f));
            }
            for (View v : itemViews) {
                removeView(v);
            }
            itemViews.clear();
            List<SwipeMenuItem> items = newMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView view = new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                if (item.getBackground() != null) {
                    view.setBackground(item.getBackground());
                }
                view.setText(item.getTitle());
                if (item.getTitleSize() > 0) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                view.setTextColor(item.getTitleColor());
                view.setVisibility(GONE);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClicked(Row.this, index);
                    }
                });
                int width = item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT;
                addView(view, new LayoutParams(width, LayoutParams.MATCH_PARENT));
                itemViews.add(view);
            }
        }

        void setMenuVisible(boolean visible) {
            open = visible;
            for (View v : itemViews) {
                v.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    /** Wraps the app's adapter so that every row carries its swipe menu. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : null;
            View content = adapter.getView(position, row != null ? row.content : null, parent);
            if (row == null) {
                row = new Row(getContext());
            }
            // A fresh menu is built, and create(menu) is called, on every getView, recycled rows
            // included, so the creator runs once per bind. The library builds a row's menu only
            // when it makes a new row and keeps that menu on reuse.
            SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            row.bind(position, content, menu);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
