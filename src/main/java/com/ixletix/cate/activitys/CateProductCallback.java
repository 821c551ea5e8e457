/*
 * Applies a product reply to CateFragment, and the emptiness of the stored createTime decides
 * between a fresh load and a next page. A fresh load replaces products; a next page appends, or
 * shows the no-more footer when it comes back empty. A failure switches to the empty view only if
 * nothing is listed.
 */
package com.ixletix.cate.activitys;

import app.util.CollectionUtils;
import app.util.StringUtils;

import app.product.Product;

import dialog.LoadingDialogHelper;

import app.http.ResultCallback;

import java.util.ArrayList;

class CateProductCallback extends ResultCallback {
    final CateFragment cateFragment;
    /**
     * Null or empty for a fresh load of a category, otherwise the cursor sent for a next page.
     */
    final String createTime;

    CateProductCallback(CateFragment fragment, String createTime) {
        this.cateFragment = fragment;
        this.createTime = createTime;
    }

    /* (non-Javadoc)
     * @see app.http.ResultCallback#onResult(java.lang.Object, java.lang.String)
     */
    @Override
    public void onResult(Object result, String message) {
        super.onResult(result, message);
        
        // 停止刷新或下拉加载更多
        cateFragment.stopProductRefresh();
        // 请求完成
        if (message == null) {
            ArrayList<Product> data = (ArrayList<Product>) result;
            
            // 没有数据
            if (CollectionUtils.isEmpty(data)) {
                // 新选的分类没有数据: 去掉上一个分类的商品
                if (StringUtils.isEmpty(createTime)) {
                    // Example: category A showed 15 products and B then returns none; clearing
                    // here leaves products empty, so the check below shows the empty view rather
                    // than A's rows with a no-more footer.
                    cateFragment.products.clear();
                    cateFragment.productAdapter.notifyDataSetChanged();
                }
                // 提示没有数据
                if (CollectionUtils.isEmpty(cateFragment.products)) {
                    cateFragment.showProductEmpty();
                    
                    // 显示提示信息
                    LoadingDialogHelper.make(cateFragment.getActivity(), "").show();
                } else { // 下拉加载更多
                    // 没有更多数据
                    cateFragment.productListView.showNoMore();
                }
            } else {
                // 刷新数据
                if (StringUtils.isEmpty(createTime)) {
                    // 去掉现有的数据
                    if (CollectionUtils.isNotEmpty(cateFragment.products)) {
                        // On a fresh load the old rows are dropped before the new data is
                        // appended, so only the new category's products remain.
                        cateFragment.products.clear();
                    }
                }

                // 添加到最后面
                cateFragment.products.addAll(data);
                
                // 显示列表
                cateFragment.showProductList();
                
                cateFragment.productAdapter.notifyDataSetChanged();
            }
        } else if (CollectionUtils.isEmpty(cateFragment.products)) {// 没有数据才显示失败信息
            cateFragment.showProductEmpty();
        }
    }
    
}
