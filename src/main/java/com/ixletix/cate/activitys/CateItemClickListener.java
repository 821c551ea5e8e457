/*
 * Handles taps in the category list: tapping an unselected category makes it the only selected one
 * and reloads the product pane for it, while tapping the already selected one does nothing, so no
 * repeat request is sent.
 */
package com.ixletix.cate.activitys;

import android.view.View;
import android.widget.AdapterView;

import app.catalog.Category;

class CateItemClickListener implements AdapterView.OnItemClickListener {
    final CateFragment cateFragment;

    CateItemClickListener(CateFragment fragment) {
        this.cateFragment = fragment;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Category item = (Category) cateFragment.items.get(position);
        if (!item.isSelected()) {
            // 全部都先恢复原状
            cateFragment.deselectAllCates();
            // 改变状态
            item.setSelected(true);
            
            // 刷新列表
            cateFragment.cateAdapter.notifyDataSetChanged();
            
            // 加载商品列表
            cateFragment.showProductLoading();
            // A null createTime makes this a fresh load, so the previous category's products are
            // replaced.
            cateFragment.loadProducts(item.getCateId(), null);
        }
    }
    
}
