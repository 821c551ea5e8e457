/*
 * Applies one searchProducts reply to HomeFragment; createTime holds the paging point of the
 * request it answers.
 */
package com.ixletix.home.activitys;

import app.util.CollectionUtils;
import app.util.StringUtils;

import app.product.Product;

import app.http.ResultCallback;

import java.util.ArrayList;

class HomeProductCallback extends ResultCallback {
    final HomeFragment homeFragment;
    final String createTime;

    HomeProductCallback(HomeFragment fragment, String createTime) {
        this.homeFragment = fragment;
        this.createTime = createTime;
    }

    @Override
    public void onResult(Object result, String message) {
        super.onResult(result, message);

        // 停止刷新或加载更多
        homeFragment.stopProductRefresh();
        // A null message means success, and result is then an ArrayList of Product.
        if (message == null) {
            ArrayList<Product> data = (ArrayList<Product>) result;

            // An empty page shows the empty view when nothing is listed and the no-more marker
            // otherwise, leaving existing items untouched.
            if (CollectionUtils.isEmpty(data)) {
                if (CollectionUtils.isEmpty(homeFragment.items)) {
                    homeFragment.showProductEmpty();
                } else {
                    // 没有更多数据
                    homeFragment.productListView.showNoMore();
                }
            } else {
                // 刷新: 去掉现有的数据
                if (StringUtils.isEmpty(createTime)) {
                    // A refresh replaces the whole list; for example, 30 listed items plus a
                    // 15-item reply leave 15 after a refresh but 45 after a load-more.
                    homeFragment.items.clear();
                }
                homeFragment.items.addAll(data);
                homeFragment.showProductList();
                homeFragment.productAdapter.notifyDataSetChanged();
            }
        } else if (CollectionUtils.isEmpty(homeFragment.items)) {
            // 没有数据才显示失败信息
            homeFragment.showProductEmpty();
        }
    }
}
