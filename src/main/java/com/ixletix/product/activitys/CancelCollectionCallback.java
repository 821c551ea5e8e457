/*
 * Handles the reply to a remove-favorite request. On success it drops the local favorite entry for
 * the current product and user, then redraws the icon from the local favorite lookup.
 */
package com.ixletix.product.activitys;

import app.api.LocalDataManager;
import app.user.User;

import dialog.LoadingDialogHelper;

import app.http.ResultCallback;

class CancelCollectionCallback extends ResultCallback {
    final User session;
    final ProductDetailActivity activity;

    CancelCollectionCallback(ProductDetailActivity activity, User session) {
        this.activity = activity;
        this.session = session;
    }

    // 取消收藏
    @Override
    public void onResult(Object data, String error) {
        super.onResult(data, error);
        if (error == null) {
            // The product id is read from the activity when the reply arrives, not when the
            // request was sent.
            LocalDataManager.getInstance().removeFavorite(activity.product.getProductId(), session.getUserId());
            activity.updateCollectionIcon();
            LoadingDialogHelper.create(activity, "").show();
        } else {
            LoadingDialogHelper.create(activity, "").show();
        }
    }

}
