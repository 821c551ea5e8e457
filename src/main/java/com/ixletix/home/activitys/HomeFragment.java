/*
 * Builds the home tab, made of a search bar that opens SearchActivity and a paged product list.
 * Every load goes through loadProducts, which calls searchProducts with a HomeProductCallback.
 * That callback stops the list's indicators, fills items and switches between the list, loading
 * and empty views through the show methods here. A null createTime marks a first load or a
 * refresh, while load-more passes the last product's createTime as the paging point.
 */
package com.ixletix.home.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.openlibs.refresh.XListView;
import com.ixletix.R;
import com.ixletix.product.activitys.ProductDetailActivity;
import com.ixletix.search.SearchActivity;

import app.adapter.PinterestAdapter;
import app.api.ApiRequests;
import app.base.LoadingFragment;
import app.product.Product;
import app.util.CollectionUtils;
import app.util.CommonUtils;
import app.util.StringUtils;

import com.loopj.android.http.RequestParams;

/**
 * 首页: 所有商品列表, 搜索入口
 */
public class HomeFragment extends LoadingFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    // 搜索入口
    private View searchBar;

    // 商品列表
    XListView productListView;
    /**
     * Given items at creation; HomeProductCallback notifies it after changing items.
     */
    PinterestAdapter productAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, null);

        // These inherited loading and empty views must be found before any show method runs,
        // because each show method sets their visibility.
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_aninamtion);
        loadingText = (TextView) rootView.findViewById(R.id.loading_more);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading_progress);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.reloading_aninamtion);
        titleText = (TextView) rootView.findViewById(R.id.reloading_text);

        searchBar = rootView.findViewById(R.id.home_search_bar);
        searchBar.setOnClickListener(this);

        productAdapter = new PinterestAdapter(inflater, items);
        productListView = (XListView) rootView.findViewById(R.id.home_list_view);
        // Enables the load-more action, which reaches onLoadMore through the listener set on the
        // next line.
        productListView.setPullLoadEnable(true);
        productListView.setXListViewListener(this);
        productListView.setAdapter(productAdapter);
        productListView.setOnItemClickListener(this);
        productListView.setRefreshTime(CommonUtils.getCurrentTime());

        return rootView;
    }

    /**
     * 选中首页标签: 列表为空时加载
     */
    public void onTabSelected() {
        // Loads only when nothing is listed, so returning to the tab keeps the products already
        // loaded.
        if (CollectionUtils.isEmpty(items)) {
            showProductLoading();
            loadProducts(null);
        }
    }

    /*
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        loadProducts(null);
    }

    /*
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // With nothing listed there is no last product to page from, so this acts as a first load.
        if (CollectionUtils.isEmpty(items)) {
            loadProducts(null);
            return;
        }
        Product lastData = (Product) items.get(items.size() - 1);
        // The last item's createTime becomes the paging point; for example, with 15 products
        // listed, item 14's time is sent.
        loadProducts(lastData.getCreateTime());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_search_bar) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.present_up_in, R.anim.present_up_out);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表有一个头部
        position--;
        // List position 1 is item 0; a header tap at position 0 is clamped to 0 and opens the
        // first product.
        if (position < 0) {
            position = 0;
        }

        Product item = (Product) items.get(position);

        Intent intent = new Intent();
        intent.setClass(getActivity(), ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("", item);
        bundle.putString("NAV_BACK_TITLE", "");
        bundle.putString("NAV_CENTER_TITLE", "");
        bundle.putBoolean("PRODUCT_DETAIL_IS_LOADING", false);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 商品列表重置
     */
    final void stopProductRefresh() {
        // Called on every reply, success or failure, so neither the pull-to-refresh indicator nor
        // the load-more indicator stays spinning.
        productListView.stopRefresh();
        productListView.setRefreshTime(CommonUtils.getCurrentTime());
        productListView.stopLoadMore();
    }

    /**
     * 商品列表显示
     */
    public void showProductList() {
        // Each show method leaves exactly one of the list, loading view and empty view visible;
        // INVISIBLE keeps their space in the layout.
        productListView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 商品列表加载中
     */
    public void showProductLoading() {
        productListView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 没有商品
     */
    public void showProductEmpty() {
        productListView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        // The same empty view also stands for a failed load when nothing is listed.
        titleText.setText(R.string.alert_not_data);
    }

    /**
     * 商品数据加载 (不分类)
     * @param createTime 加载更多时为最后一条的创建时间
     */
    void loadProducts(String createTime) {
        RequestParams params = new RequestParams();
        // createTime is sent only when it is set, so a first load or a refresh sends no paging
        // point.
        if (StringUtils.isNotEmpty(createTime)) {
            params.put("createTime", createTime);
        }
        // offset stays 0 and limit stays 15 on every call; paging relies on createTime alone.
        params.put("offset", 0);
        params.put("limit", 15);

        // The callback keeps createTime so it can tell a refresh, which replaces items, from a
        // load-more, which appends to them.
        ApiRequests.searchProducts(params, new HomeProductCallback(this, createTime));
    }
}
