/*
 * Handles the server reply to an add-favorite request started by the product page's favorite
 * toggle. On success it stores the returned collection id locally against the product and the
 * current user, so a later remove request can look it up, and then redraws the favorite icon.
 */
package com.ixletix.product.activitys;

import app.api.LocalDataManager;
import app.user.User;
import app.util.CommonUtils;
import app.util.StringUtils;

import dialog.LoadingDialogHelper;

import app.http.ResultCallback;

import org.json.JSONObject;

class AddCollectionCallback extends ResultCallback {
    final User session;
    final ProductDetailActivity activity;

    AddCollectionCallback(ProductDetailActivity activity, User session) {
        this.activity = activity;
        this.session = session;
    }

    // 添加收藏
    @Override
    public void onResult(Object data, String error) {
        super.onResult(data, error);
        if (error == null) {
            JSONObject jsonData = CommonUtils.getJsonObject((JSONObject) data, "data");
            if (null != jsonData) {
                // A missing or empty collectionId adds no local record, but the icon is still
                // redrawn from local favorite state.
                String collectionId = CommonUtils.getJsonString(jsonData, "collectionId");
                if (StringUtils.isNotEmpty(collectionId)) {
                    LocalDataManager.getInstance().addFavorite(collectionId, activity.product.getProductId(), session.getUserId());
                }
            }
            activity.updateCollectionIcon();
            LoadingDialogHelper.create(activity, "").show();
        } else {
            LoadingDialogHelper.create(activity, "").show();
        }
    }
}
