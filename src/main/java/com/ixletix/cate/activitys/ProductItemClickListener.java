/*
 * Opens ProductDetailActivity for a tapped product, passing the Product object and fixed extras in
 * a Bundle and sliding the new screen in from the left.
 */
package com.ixletix.cate.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixletix.R;
import com.ixletix.product.activitys.ProductDetailActivity;

import app.product.Product;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final CateFragment cateFragment;

    ProductItemClickListener(CateFragment fragment) {
        this.cateFragment = fragment;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted down by one and clamped at zero before products is indexed:
        // position 1 reads products[0], position 3 reads products[2], and position 0 also reads
        // products[0].
        position--;
        if (position < 0) {
            position = 0;
        }
        
        final Product item = (Product) cateFragment.products.get(position);
        
        Intent intent = new Intent();
        intent.setClass(cateFragment.getActivity(), ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("", item);
        bundle.putString("NAV_BACK_TITLE", "");
        bundle.putString("NAV_CENTER_TITLE", "");
        bundle.putBoolean("PRODUCT_DETAIL_IS_LOADING", false);
        intent.putExtras(bundle);
        cateFragment.startActivity(intent);
        // Runs right after startActivity so the push-left pair replaces the default transition.
        cateFragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    
}
