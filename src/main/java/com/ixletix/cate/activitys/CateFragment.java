/*
 * Shows a catalogue screen with a category list and a product list for the selected category. Each
 * list has three view states (list, loading, empty), and each show* method makes exactly one of
 * its three views visible. ensureCategoriesLoaded sends the category request, whose callback fills
 * the inherited items list and then loads products for the first category; tapping a category
 * reloads products through loadProducts. The callbacks and click listeners read and write the
 * package-private fields here directly, so the views must be bound in onCreateView before any
 * reply arrives.
 */
package com.ixletix.cate.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.openlibs.refresh.XListView;
import com.ixletix.R;

import app.api.ApiRequests;
import app.base.LoadingFragment;
import app.category.CategoryListAdapter;
import app.category.ProductListAdapter;
import app.catalog.Category;
import app.util.CollectionUtils;
import app.util.CommonUtils;
import app.util.StringUtils;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class CateFragment extends LoadingFragment implements XListView.IXListViewListener {

    // 分类列表
    private ListView cateListView;
    /**
     * Adapter over the inherited items list; callers change items first, then call
     * notifyDataSetChanged on it.
     */
    CategoryListAdapter cateAdapter;
    
    // 商品列表
    XListView productListView;
    ProductListAdapter productAdapter;
    
    /** 商品列表加载状态变量 **/
    public TextView productLoadingMore;
    public ProgressBar productLoadingProgress;
    public LinearLayout productLoadingLayout;
    
    /** 商品列表刷新变量 **/
    public TextView productReloadingText;
    public LinearLayout productReloadingLayout;
    
    
    /** 数据变量 **/
    protected ArrayList products = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cate, null);

        // 分类列表
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_aninamtion);
        loadingText = (TextView) rootView.findViewById(R.id.loading_more);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading_progress);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.reloading_aninamtion);
        titleText = (TextView) rootView.findViewById(R.id.reloading_text);
        cateAdapter = new CategoryListAdapter(getActivity(), items);
        cateListView = (ListView) rootView.findViewById(R.id.cate_list_view);
        cateListView.setAdapter(cateAdapter);        
        cateListView.setOnItemClickListener(new CateItemClickListener(this));
        
        // 商品列表
        productLoadingLayout = (LinearLayout) rootView.findViewById(R.id.product_loading_aninamtion);
        productLoadingMore = (TextView) rootView.findViewById(R.id.product_loading_more);
        productLoadingProgress = (ProgressBar) rootView.findViewById(R.id.product_loading_progress);
        productReloadingLayout = (LinearLayout) rootView.findViewById(R.id.product_reloading_aninamtion);
        productReloadingText = (TextView) rootView.findViewById(R.id.product_reloading_text);
        productAdapter = new ProductListAdapter(getActivity(), products);
        productListView = (XListView) rootView.findViewById(R.id.product_list_view);
        // Pull-to-load is off here, and every shown caller passes a null createTime, so the
        // next-page branch in CateProductCallback is reached only if a caller passes a cursor to
        // loadProducts.
        productListView.setPullLoadEnable(false);
        productListView.setXListViewListener(this);
        productListView.setAdapter(productAdapter);        
        productListView.setOnItemClickListener(new ProductItemClickListener(this));
        productListView.setRefreshTime(CommonUtils.getCurrentTime());

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.openlibs.refresh.XListView.IXListViewListener#onRefresh()
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh does not reload products; it only stops the header and stamps the
        // current time.
        stopProductRefresh();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.openlibs.refresh.XListView.IXListViewListener#onLoadMore()
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * 商品列表重置
     */
    final void stopProductRefresh() {
        // CateProductCallback calls this first on every reply, so the header and footer stop after
        // both success and failure.
        productListView.stopRefresh();
        productListView.setRefreshTime(CommonUtils.getCurrentTime());
        productListView.stopLoadMore();
    }
    
    /**
     * 所有分类去掉选中状态
     */
    final void deselectAllCates() {
        // Clears the flag on every category so only the one set afterwards by
        // CateItemClickListener is selected.
        for (int i = 0; i < items.size(); i++) {
            Category item = (Category) items.get(i);
            // 改变状态
            item.setSelected(false);
        }
    }
    
    /**
     * 确保分类数据已加载
     */
    public void ensureCategoriesLoaded() {
        // Once categories have arrived, no new request is sent; while a request is still pending
        // items is empty, so a second call sends another request.
        if (CollectionUtils.isEmpty(items)) {
            showCateLoading();
            loadCategories();
        }
    }
    
    /**
     * 分类列表显示
     */
    public void showCateList() {
        cateListView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 分类列表加载中
     */
    public void showCateLoading() {
        cateListView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 分类列表重新加载
     */
    public void showCateEmpty() {
        cateListView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        // This view serves as both the empty and the failure view; CateCategoryCallback uses it
        // for an empty reply and for a failed request.
        titleText.setText(R.string.alert_not_data);
    }
    
    /**
     * 商品列表显示
     */
    public void showProductList() {
        productListView.setVisibility(View.VISIBLE);
        productLoadingLayout.setVisibility(View.INVISIBLE);
        productReloadingLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 商品列表加载中
     */
    public void showProductLoading() {
        productListView.setVisibility(View.INVISIBLE);
        productLoadingLayout.setVisibility(View.VISIBLE);
        productReloadingLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 商品列表重新加载
     */
    public void showProductEmpty() {
        productListView.setVisibility(View.INVISIBLE);
        productLoadingLayout.setVisibility(View.INVISIBLE);
        productReloadingLayout.setVisibility(View.VISIBLE);
        productReloadingText.setText(R.string.alert_not_data);
    }
    
    /**
     * 分类数据加载
     */
    private void loadCategories() {
        RequestParams params = new RequestParams();
        // One request with offset 0 and limit 1000; nothing in this class asks for a later page of
        // categories.
        params.put("parentId", "0");
        params.put("offset", 0);
        params.put("limit", 1000);
        ApiRequests.searchProductsRaw(params, new CateCategoryCallback(this));
    }

    /**
     * 商品数据加载
     * @param categoryId
     * @param createTime
     */
    void loadProducts(String categoryId, String createTime) {
        RequestParams params = new RequestParams();
        // createTime is the paging cursor: null or empty means a fresh load and leaves the key
        // out, otherwise it is sent while offset stays 0, so only the cursor moves the page. The
        // callback gets the same value and replaces products on a fresh load, appending otherwise.
        if (StringUtils.isNotEmpty(createTime)) {
            params.put("createTime", createTime);
        }
        params.put("cateId", categoryId);
        params.put("offset", 0);
        params.put("limit", 15);
        
        ApiRequests.searchProducts(params, new CateProductCallback(this, createTime));
    }
    
}
