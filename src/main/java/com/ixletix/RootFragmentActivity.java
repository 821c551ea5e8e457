/*
 * Hosts the app's four main tabs in a TabHost whose pages are fragments declared in the layout.
 * Tabs are built from three parallel arrays and tagged with their localized title, and
 * onTabChanged turns a tag back into a position to refresh that tab's fragment. The back key opens
 * an exit confirmation whose positive button terminates the application; menu and home keys are
 * ignored.
 */
package com.ixletix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import app.base.LoadingActivity;

import com.ixletix.car.activitys.CarFragment;
import com.ixletix.cate.activitys.CateFragment;
import com.ixletix.home.activitys.HomeFragment;
import com.ixletix.mine.activitys.MineFragment;

import popup.CustomDialog;
import popup.DialogButtonListener;

public class RootFragmentActivity extends LoadingActivity implements TabHost.OnTabChangeListener, DialogButtonListener {
    /**
     * Parallel arrays: position i gives tab i's title, icon and content id, and onTabChanged
     * relies on the same order (0 home, 1 category, 2 cart, 3 mine).
     */
    private final int[] tabTitles;
    private final Integer[] tabIcons;
    private final Integer[] tabContentIds;
    private TabHost tabHost;
    private HomeFragment homeFragment;
    private CateFragment cateFragment;
    private CarFragment carFragment;
    private MineFragment mineFragment;

    public RootFragmentActivity() {
        tabTitles = new int[]{R.string.home_tabbar_title, R.string.cate_tabbar_title, R.string.car_tabbar_title, R.string.mine_tabbar_title};
        tabIcons = new Integer[]{R.drawable.home_tabbar_style, R.drawable.cate_tabbar_style, R.drawable.car_tabbar_style, R.drawable.mine_tabbar_style};
        tabContentIds = new Integer[]{R.id.home_fragment, R.id.cate_fragment, R.id.car_fragment, R.id.mine_fragment};
    }

    @Override
    public void onNegativeClick() {
        // Clearing the field makes a second click, or a click with no dialog showing, do nothing.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }

    }

    @Override
    public void onPositiveClick() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
            // Termination follows only a confirmed dialog; onTerminate calls System.exit, so this
            // call does not return.
            RootApplication.getInstance().onTerminate();
        }

    }

    public void showExitDialog() {
        CustomDialog.CustomBuilder builder = new CustomDialog.CustomBuilder(this);
        builder.setTitle("提示").setMessage("您确定退出程序?").setNegativeButton("取消", this).setPositiveButton("确定", this);
        // The dialog is kept in the inherited loadingDialog field, which both button callbacks
        // check and clear.
        this.loadingDialog = builder.create();
        this.loadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root_fragment);
        this.tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
        this.tabHost.setup();
        // Fragments come from the layout by id and may be null, which is why onTabChanged checks
        // each one before use.
        this.homeFragment = (HomeFragment) this.getSupportFragmentManager().findFragmentById(R.id.home_fragment);
        this.cateFragment = (CateFragment) this.getSupportFragmentManager().findFragmentById(R.id.cate_fragment);
        this.carFragment = (CarFragment) this.getSupportFragmentManager().findFragmentById(R.id.car_fragment);
        this.mineFragment = (MineFragment) this.getSupportFragmentManager().findFragmentById(R.id.mine_fragment);
        this.tabHost.setOnTabChangedListener(this);

        for (int index = 0; index < this.tabTitles.length; ++index) {
            View tabView = LayoutInflater.from(this).inflate(R.layout.tabbar_bar_item, null);
            TextView tabText = (TextView) tabView.findViewById(R.id.tab_text);
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
            // minimum dimensions first.
            Drawable icon = this.getResources().getDrawable(this.tabIcons[index].intValue());
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            tabText.setCompoundDrawables(null, icon, null, null);
            tabText.setText(this.tabTitles[index]);
            // The tag is the resolved title text, the value onTabChanged compares against to find
            // the tab's position.
            String tabTag = this.getResources().getString(this.tabTitles[index]);
            this.tabHost.addTab(
                    this.tabHost.newTabSpec(tabTag).setIndicator(tabView).setContent(this.tabContentIds[index].intValue()));
        }

        this.tabHost.setCurrentTab(0);
    }

    /**
     * The layout's fragment tags are support-library fragments: newer platforms hand the tag to
     * their own fragment manager, so it goes to FragmentActivity's inflation instead.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            return onCreateView(name, context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back never finishes this activity directly; it only asks for confirmation and reports
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.showExitDialog();
        } else if (keyCode != 82 && keyCode != 3) {
            // Other keys go to the default handling, except 82 and 3, the same values as
            // KEYCODE_MENU and KEYCODE_HOME, which return false.
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onTabChanged(String tabId) {
        String selectedTag = tabId;
        int tabIndex = 0;

        // Find the tab whose title matches the tag; unknown tags fall back to the first tab.
        while (true) {
            // For example, a tag equal to the third title stops the scan at index 2 and loads the
            // cart fragment's data; a tag matching no title runs past the end and resets to 0.
            if (tabIndex < this.tabTitles.length) {
                String title = this.getResources().getString(this.tabTitles[tabIndex]);
                if (!title.equals(selectedTag)) {
                    ++tabIndex;
                    continue;
                }
            } else {
                tabIndex = 0;
            }

            switch (tabIndex) {
                case 0:
                    if (this.homeFragment != null) {
                        this.homeFragment.onTabSelected();
                    }
                    break;
                case 1:
                    if (this.cateFragment != null) {
                        this.cateFragment.ensureCategoriesLoaded();
                    }
                    break;
                case 2:
                    if (this.carFragment != null) {
                        this.carFragment.loadData();
                    }
                    break;
                // Selecting the mine tab triggers nothing.
                case 3:
                    if (this.mineFragment != null) {
                    }
            }

            return;
        }
    }
}
