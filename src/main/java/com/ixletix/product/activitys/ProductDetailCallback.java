/*
 * Receives the product fetched by id. On success it stores the product on the activity, builds the
 * rows and sets the favorite icon; on error it switches to the no-data view.
 */
package com.ixletix.product.activitys;

import app.product.Product;

import app.http.ResultCallback;

class ProductDetailCallback extends ResultCallback {
    final ProductDetailActivity activity;

    ProductDetailCallback(ProductDetailActivity activity) {
        this.activity = activity;
    }

    // 获取产品详细
    @Override
    public void onResult(Object data, String error) {
        super.onResult(data, error);
        if (error == null) {
            Product product = (Product) data;
            // A null product with no error leaves the loading layout showing, since neither
            // populateList nor showNoData runs.
            if (product != null) {
                activity.product = product;
                activity.populateList(product);
                activity.updateCollectionIcon();
            }
        } else {
            activity.showNoData();
        }
    }
}
