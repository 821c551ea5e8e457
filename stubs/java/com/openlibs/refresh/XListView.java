/*
 * Stand-in for the XListView pull-to-refresh widget (com.openlibs.refresh), which no registry
 * serves: a ListView with one header (pull-to-refresh) and one footer (load more).
 *
 * The constructor adds the header (not selectable, so onItemClick positions are shifted by 1) and
 * the footer (not selectable). Listener IXListViewListener: onRefresh(), onLoadMore().
 * - Refresh (when setPullRefreshEnable(true), the default): with the first row at the top, a
 *   touch DOWN, MOVE down and UP pulls the header open by half the drag; released past the header
 *   height (60dp, i.e. a drag of more than 120dp) it starts a refresh: the header stays open
 *   showing "Loading" and onRefresh() is called once; stopRefresh() closes it and clears that text.
 *   Otherwise the header shows no text of its own, only the time given to setRefreshTime.
 * - Load more (when setPullLoadEnable(true); default false, the footer is then hidden): a tap on
 *   the footer, a drag up of more than 60dp while the last row is shown, or a scroll that comes to
 *   rest at the end starts loading: the footer shows "Loading" and onLoadMore() is called once;
 *   stopLoadMore() puts the footer back to "More". showNoMore() empties the footer's text and stops further
 *   load-more until the next refresh.
 * The footer view can be reached as
 * ((HeaderViewListAdapter) getAdapter()).getView(getCount() - 1, null, this).
 */
package com.openlibs.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** The refresh / load-more listener. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final float PULL_RATIO = 2f;

    private IXListViewListener listener;

    private LinearLayout headerView;
    private LinearLayout headerContent;
    private TextView headerHint;
    private TextView headerTime;
    private int headerHeight;

    private LinearLayout footerView;
    private TextView footerHint;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing;
    private boolean loading;
    private boolean noMore;

    private float lastY = -1;
    private float downY;
    private boolean pulling;
    private int scrollState = SCROLL_STATE_IDLE;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        headerHeight = dp(60);

        headerView = new LinearLayout(context);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setTextColor(Color.DKGRAY);
        headerTime = new TextView(context);
        headerTime.setTextColor(Color.GRAY);
        headerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        headerView.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerHint = new TextView(context);
        footerHint.setGravity(Gravity.CENTER);
        footerHint.setTextColor(Color.DKGRAY);
        footerHint.setPadding(0, dp(12), 0, dp(12));
        footerHint.setText("More");
        footerView.addView(footerHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
        footerHint.setVisibility(GONE);

        super.setOnScrollListener(this);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerHint.setVisibility(enable ? VISIBLE : GONE);
        footerView.setClickable(enable);
    }

    /** Shows the time of the last refresh under the header's hint. */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    /** Stops the refresh: the header closes. */
    public void stopRefresh() {
        refreshing = false;
        headerHint.setText("");
        setHeaderHeight(0);
    }

    /** Stops the load-more: the footer goes back to its normal hint. */
    public void stopLoadMore() {
        loading = false;
        if (!noMore) {
            footerHint.setText("More");
        }
    }

    /** Shows that there is no more to load; load-more stays off until the next refresh. */
    public void showNoMore() {
        loading = false;
        noMore = true;
        footerHint.setText("");
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        noMore = false;
        if (!loading) {
            footerHint.setText("More");
        }
        headerHint.setText("Loading");
        setHeaderHeight(headerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || noMore || refreshing) {
            return;
        }
        loading = true;
        footerHint.setText("Loading");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (lastY < 0) {
                    lastY = ev.getY();
                    downY = ev.getY();
                }
                float deltaY = ev.getY() - lastY;
                lastY = ev.getY();
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    pulling = true;
                    // The header jumps straight to its new height, and on release it closes at
                    // once. XListView moves its header back with an animated scroll.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / PULL_RATIO));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                lastY = -1;
                boolean wasPulling = pulling;
                pulling = false;
                if (wasPulling) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && getHeaderHeight() > headerHeight) {
                        startRefresh();
                    } else if (!refreshing) {
                        setHeaderHeight(0);
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY - ev.getY() > headerHeight
                        && getLastVisiblePosition() >= getCount() - 1) {
                    startLoadMore();
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        int previous = scrollState;
        scrollState = state;
        if (state == SCROLL_STATE_IDLE && previous != SCROLL_STATE_IDLE
                && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
