/*
 * Hosts four order list pages in a ViewPager driven by a PagerSlidingTabStrip. The adapter builds
 * each page on first request and stores it in an activity field, so onPageSelected can refresh
 * whichever page the user switches to. Header titles come from intent extras and the back button
 * closes the screen. A broadcast receiver registered in onCreate and removed in onDestroy lets
 * other screens close this activity.
 */
package com.ixletix.order.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.ixletix.R;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.base.LoadingActivity;
import app.base.LoadingFragment;

public class OrderActivity extends LoadingActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private LinearLayout backLayout;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager pager;
    private OrderPagerAdapter pagerAdapter;
    /**
     * These four fields are filled by OrderPagerAdapter.getItem the first time each position is
     * requested; onPageSelected uses them to refresh the visible page.
     */
    private WaitPayFragment firstPage;
    private WaitSendFragment secondPage;
    private WaitReceiveFragment thirdPage;
    private WaitCommentsFragment fourthPage;
    private CloseOrderReceiver closeReceiver;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * Positions 0 to 2 call refresh(). Position 3 calls reload(), which in WaitCommentsFragment
     * shows the loader when empty, and otherwise redraws and refetches after 500 ms.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                this.firstPage.refresh();
                break;
            case 1:
                this.secondPage.refresh();
                break;
            case 2:
                this.thirdPage.refresh();
                break;
            case 3:
                this.fourthPage.reload();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back layout registers this listener, so other ids fall through with no action.
        switch (v.getId()) {
            case R.id.nav_back_linear_layout:
                finish();
                overridePendingTransition(R.anim.pop_left_in,
                        R.anim.pop_left_out);
                break;
        }
    }

    // Register the close receiver.
    private void registerCloseReceiver() {
        // The receiver is kept in a field so that onDestroy unregisters the same instance.
        this.closeReceiver = new OrderActivity.CloseOrderReceiver();
        IntentFilter filter = new IntentFilter();
        // The action string must match exactly what senders broadcast for the close to happen.
        filter.addAction("COLSE_ORDER_VIEW_TAG");
        registerReceiver(this.closeReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // A missing extra yields a null title, which TextView.setText shows as empty text.
        String title = getIntent().getStringExtra("NAV_BACK_TITLE");
        // timeText and addressText are inherited fields, reused here for the header's back and
        // center titles.
        this.timeText = ((TextView) findViewById(R.id.nav_back_title));
        this.timeText.setText(title);
        title = getIntent().getStringExtra("NAV_CENTER_TITLE");
        this.addressText = ((TextView) findViewById(R.id.nav_center_title));
        this.addressText.setText(title);
        this.backLayout = ((LinearLayout) findViewById(R.id.nav_back_linear_layout));
        this.backLayout.setOnClickListener(this);
        this.tabStrip = ((PagerSlidingTabStrip) findViewById(R.id.tabs));
        // The listener goes on the tab strip, not the pager. setViewPager makes the strip the
        // pager's own listener, and the strip forwards page events to this activity.
        this.tabStrip.setOnPageChangeListener(this);
        this.pager = ((ViewPager) findViewById(R.id.pager));
        this.pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        this.pager.setAdapter(this.pagerAdapter);
        // Converts 4 dp to pixels for the gap between pages. At a density of 2.0 this is 8.0, and
        // the int cast truncates any fraction.
        int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F,
                getResources().getDisplayMetrics());
        this.pager.setPageMargin(i);
        // Must follow setAdapter, because the strip reads the adapter's page count and titles when
        // it is attached.
        this.tabStrip.setViewPager(this.pager);
        registerCloseReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver created in onCreate, so each registration is paired with one
        // removal.
        unregisterReceiver(closeReceiver);
    }

    /**
     * When the close action arrives, finishes the activity with the slide-back animation.
     */
    private class CloseOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("COLSE_ORDER_VIEW_TAG")) {
                (OrderActivity.this).finish();
                (OrderActivity.this).overridePendingTransition(R.anim.pop_left_in,
                        R.anim.pop_left_out);
            }
        }
    }

    /**
     * Supplies the pages; the length of the title array fixes the page count at four.
     */
    public class OrderPagerAdapter extends FragmentPagerAdapter {

        /**
         * getCount returns this array's length, so adding an entry adds a page position that
         * getItem must also handle.
         */
        private final String[] titles = {"", "",
                "", ""};

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
         * position. The result is also cached in the activity field for onPageSelected. Positions
         * outside 0 to 3 return null.
         */
        @Override
        public Fragment getItem(int position) {

            LoadingFragment localLoadingFragment = null;
            if (position == 0) {
                if (OrderActivity.this.firstPage == null)
                    OrderActivity.this.firstPage = new WaitPayFragment();
                localLoadingFragment = OrderActivity.this.firstPage;
            } else if (position == 1) {
                if (OrderActivity.this.secondPage == null)
                    OrderActivity.this.secondPage = new WaitSendFragment();
                localLoadingFragment = OrderActivity.this.secondPage;
            } else if (position == 2) {
                if (OrderActivity.this.thirdPage == null)
                    OrderActivity.this.thirdPage = new WaitReceiveFragment();
                localLoadingFragment = OrderActivity.this.thirdPage;
            } else if (position == 3) {
                if (OrderActivity.this.fourthPage == null)
                    OrderActivity.this.fourthPage = new WaitCommentsFragment();
                localLoadingFragment = OrderActivity.this.fourthPage;
            }
            return localLoadingFragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

    }

}
