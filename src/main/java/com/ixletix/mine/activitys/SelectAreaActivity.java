/*
 * Walks an area hierarchy one level per activity instance: each instance lists the children of the
 * areaCode it was started with, taken from LocalDataManager. Tapping an area starts a new instance
 * for that area's code, appends its name to the accumulated NAV_CENTER_TITLE and saves that string
 * through AreaStorage. When a level has no children, loadAreas finishes the instance and
 * broadcasts COLSE_SELECT_FIRST_VIEW_TAG. Every instance still registered through
 * CloseSelectReceiver then finishes as well, closing the chain. Each instance registers its
 * receiver in onCreate and unregisters it in onDestroy.
 */
package com.ixletix.mine.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.openlibs.refresh.XListView;
import com.ixletix.R;

import app.adapter2.SelectAreaAdapter;
import app.api.LocalDataManager;
import app.base.LoadingActivity;
import app.model3.Area;
import app.prefs.AreaStorage;
import app.util.CollectionUtils;
import app.util.CommonUtils;
import app.util.StringUtils;

import java.util.List;

public class SelectAreaActivity extends LoadingActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private LinearLayout backLinearLayout;
    /**
     * The parent code for this level, read from the areaCode extra; a tapped row passes its own
     * code on as the next level's areaCode.
     */
    private String areaCode;
    private XListView listView;
    private SelectAreaAdapter adapter;
    private SelectAreaActivity.CloseSelectReceiver closeReceiver;

    /**
     * Appends the children to items and switches from the loading layout to the list. The adapter
     * was built over items, and notifyDataSetChanged makes it redraw after addAll.
     */
    private void loadAreas() {
        List areasByParent = LocalDataManager.getInstance().getAreasByParent(areaCode);
        if (CollectionUtils.isNotEmpty(areasByParent)) {
            items.addAll(areasByParent);
            showList();
            adapter.notifyDataSetChanged();
        } else {
            // no sub-areas left: close the whole selection chain
            finish();
            // The broadcast reaches every registered instance, including the earlier levels
            // beneath this one in the back stack, so the whole selection flow closes in one step.
            Intent intent = new Intent();
            intent.setAction("COLSE_SELECT_FIRST_VIEW_TAG");
            this.sendBroadcast(intent);
        }

    }

    private void finishRefresh() {
        listView.stopRefresh();
        listView.setRefreshTime(CommonUtils.getCurrentTime());
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Registered on this activity, so it stays active until onDestroy removes it.
     */
    private void registerCloseReceiver() {
        closeReceiver = new SelectAreaActivity.CloseSelectReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("COLSE_SELECT_FIRST_VIEW_TAG");
        registerReceiver(closeReceiver, filter);
    }

    /**
     * showLoadingLayout, showList and showNoData each make exactly one of the list, the loading
     * layout and the content layout visible. They use INVISIBLE rather than GONE, so hidden views
     * keep their space.
     */
    public void showLoadingLayout() {
        listView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_linear_layout:
                this.finish();
                overridePendingTransition(R.anim.pop_left_in,
                        R.anim.pop_left_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_area);

        // Registered before loadAreas, so the receiver exists even if loadAreas finishes this
        // instance at once; this keeps the unregister in onDestroy valid.
        registerCloseReceiver();

        String time = getIntent().getStringExtra("NAV_BACK_TITLE");
        timeText = (TextView) findViewById(R.id.nav_back_title);
        timeText.setText(time);

        String address = getIntent().getStringExtra("NAV_CENTER_TITLE");
        addressText = (TextView) findViewById(R.id.nav_center_title);
        addressText.setText(address);

        backLinearLayout = (LinearLayout) findViewById(R.id.nav_back_linear_layout);
        backLinearLayout.setOnClickListener(this);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_aninamtion);
        loadingText = (TextView) findViewById(R.id.loading_more);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);

        contentLayout = (LinearLayout) findViewById(R.id.reloading_aninamtion);
        titleText = (TextView) findViewById(R.id.reloading_text);

        adapter = new SelectAreaAdapter(this, items);

        // Read after the adapter is built but before loadAreas uses it; an absent extra gives
        // null.
        areaCode = getIntent().getStringExtra("areaCode");

        listView = (XListView) findViewById(R.id.life_list_view);
        // Pull refresh and load more are both turned off, so the list shows only the one-shot load
        // from loadAreas.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setRefreshTime(CommonUtils.getCurrentTime());

        // The loading layout shows first; loadAreas then replaces it with the list or finishes the
        // activity.
        showLoadingLayout();

        loadAreas();
    }

    public class CloseSelectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Each level closed by the broadcast plays the pop animation as it finishes.
            if (intent.getAction().equals("COLSE_SELECT_FIRST_VIEW_TAG")) {
                finish();
                overridePendingTransition(R.anim.pop_left_in,
                        R.anim.pop_left_out);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // position is one higher than the index into items, so position 1 reads items.get(0); the
        // row is cast to Area.
        Area model = (Area) items.get(position - 1);

        // names picked on the way to this level; AreaStorage would still hold a level left by back
        String str = getIntent().getStringExtra("NAV_CENTER_TITLE");

        Intent i;
        Bundle bundle;

        i = new Intent();
        bundle = new Bundle();
        bundle.putString("areaCode", model.getCode());
        // The next level gets an empty NAV_BACK_TITLE, while its center title carries the
        // accumulated path.
        bundle.putString("NAV_BACK_TITLE", "");

        if (StringUtils.isNotEmpty(str)) {
            // Names are joined with no separator: after picking A and then B, the next level's
            // title and the saved name are both AB.
            AreaStorage.saveAreaName(this, str + model.getName());
            bundle.putString("NAV_CENTER_TITLE", str + model.getName());
        } else {
            // This is the first pick, or a level started without a center title, so the name
            // stands alone.
            AreaStorage.saveAreaName(this, model.getName());
            bundle.putString("NAV_CENTER_TITLE", model.getName());
        }

        i.putExtras(bundle);
        i.setClass(this, SelectAreaActivity.class);
        this.startActivity(i);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);

    }

    public void showNoData() {
        listView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        titleText.setText(R.string.alert_not_data);
    }

    public void showList() {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

}
