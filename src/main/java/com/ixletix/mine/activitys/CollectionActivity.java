/*
 * Shows the current user's saved products in a pull-to-refresh list and opens a product's detail
 * page on tap. All loading goes through loadCollections. A null time reloads from the start, while
 * load-more passes the createTime of the last shown product as a cursor, and
 * CollectionLoadCallback receives that same value with the response. Exactly one of three views is
 * visible at a time (loading, empty or list), switched by showLoadingLayout, showEmpty and
 * showList. items, the title texts and the loading views are inherited from LoadingActivity.
 */
package com.ixletix.mine.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.openlibs.refresh.XListView;
import com.ixletix.R;
import com.ixletix.product.activitys.ProductDetailActivity;

import app.adapter2.CollectionProductAdapter;
import app.api.ApiRequests;
import app.base.LoadingActivity;
import app.product.Product;
import app.user.User;
import app.util.CommonUtils;
import app.util.StringUtils;

import com.loopj.android.http.RequestParams;

/**
 * 我的收藏
 */
public class CollectionActivity extends LoadingActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private LinearLayout backLinearLayout;
    XListView listView;
    CollectionProductAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collection);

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

        adapter = new CollectionProductAdapter(this, items);

        listView = (XListView) findViewById(R.id.collection_list_view);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setRefreshTime(CommonUtils.getCurrentTime());

        showLoadingLayout();

        loadCollections(null);
    }

    /**
     * 获取收藏列表，createTime 为空时重新加载
     */
    private void loadCollections(String createTime) {
        User user = User.getCachedUser();
        RequestParams params = new RequestParams();
        params.put("userId", user.getUserId());
        // Only a non-empty createTime is sent, so a null or an empty string both ask for the first
        // page.
        if (StringUtils.isNotEmpty(createTime)) {
            params.put("createTime", createTime);
        }
        // Offset stays 0 on every call: paging moves forward by the createTime cursor, and each
        // request asks for at most 15 rows.
        params.put("offset", 0);
        params.put("limit", 15);
        ApiRequests.searchCollections(params, new CollectionLoadCallback(this, createTime));
    }

    @Override
    public void onRefresh() {
        loadCollections(null);
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded yet there is no cursor, so load-more falls back to a full reload.
        if (items.isEmpty()) {
            loadCollections(null);
        } else {
            // Example: with 15 products shown, index 14 is the last, and its createTime becomes
            // the cursor for the next batch of up to 15. The cast assumes every entry in items is
            // a Product.
            Product last = (Product) items.get(items.size() - 1);
            loadCollections(last.getCreateTime());
        }
    }

    /**
     * Ends both the refresh and the load-more indicators and stamps the current refresh time. It
     * is package-visible, so code elsewhere in this package can call it, not only this class.
     */
    final void finishLoading() {
        listView.stopRefresh();
        listView.setRefreshTime(CommonUtils.getCurrentTime());
        listView.stopLoadMore();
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
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // the list's own header rows give no item
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Product)) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("", (Product) item);
        bundle.putString("NAV_BACK_TITLE", "");
        bundle.putString("NAV_CENTER_TITLE", "");
        bundle.putBoolean("PRODUCT_DETAIL_IS_LOADING", false);
        intent.putExtras(bundle);
        intent.setClass(this, ProductDetailActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Called in onCreate before the first request goes out, so only the loading view shows until a
     * response arrives.
     */
    public void showLoadingLayout() {
        listView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    public void showEmpty() {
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
