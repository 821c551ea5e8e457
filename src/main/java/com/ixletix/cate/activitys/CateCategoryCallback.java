/*
 * Handles the reply to the category request sent by CateFragment.loadCategories, where a null
 * message counts as success. A non-empty list replaces the fragment's categories, refreshes the
 * list and starts a product load for the first category. An empty reply or a failure switches to
 * the empty view only when no categories are shown yet, so earlier data stays visible.
 */
package com.ixletix.cate.activitys;

import app.util.CollectionUtils;
import app.catalog.Category;

import app.http.ResultCallback;

import java.util.ArrayList;

class CateCategoryCallback extends ResultCallback {
    final CateFragment cateFragment;

    CateCategoryCallback(CateFragment fragment) {
        this.cateFragment = fragment;
    }

    /* (non-Javadoc)
     * @see app.http.ResultCallback#onResult(java.lang.Object, java.lang.String)
     */
    @Override
    public void onResult(Object result, String message) {
        super.onResult(result, message);
        
        // 请求成功
        if (message == null) {
            // Unchecked cast: on success the result has to be an ArrayList of Category.
            ArrayList<Category> data = (ArrayList<Category>) result;
            
            // 没有数据
            if (CollectionUtils.isEmpty(data)) {
                // 没有数据的情况下显示
                if (CollectionUtils.isEmpty(cateFragment.items)) {
                    cateFragment.showCateEmpty();
                }
            } else {
                // 去掉现有的数据
                if (CollectionUtils.isNotEmpty(cateFragment.items)) {
                    cateFragment.items.clear();
                }
                
                // 添加到最后面
                cateFragment.items.addAll(data);
                // 列表显示
                cateFragment.showCateList();
                
                // 改变数据源
                cateFragment.cateAdapter.notifyDataSetChanged();
                
                // 第一个加载
                Category firstCate = (Category) cateFragment.items.get(0);
                // items cannot be empty here because data was just added, so index 0 exists; the
                // null createTime makes CateProductCallback treat this as a fresh load that
                // replaces products.
                cateFragment.showProductLoading();
                cateFragment.loadProducts(firstCate.getCateId(), null);
            }
        } else { // 请求失败
            // 没有数据才显示失败信息
            if (CollectionUtils.isEmpty(cateFragment.items)) {
                cateFragment.showCateEmpty();
            }
        }
    }
    
}
