/*
 * Closes the login page after a successful reply and announces the login by broadcast; a failure
 * keeps the page open and shows the error.
 */
package com.ixletix.login;

import android.content.Intent;

import com.ixletix.R;

import app.http.ResultCallback;

import dialog.LoadingDialogHelper;

/**
 * 登录结果：用户和收藏已由 UserInfoHandler 缓存
 */
class LoginCallback extends ResultCallback {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data, String errorMsg) {
        super.onResult(data, errorMsg);
        this.activity.dismissLoading();
        if (errorMsg == null) {
            Intent intent = new Intent();
            // Receivers registered for LOGIN_REFRESH_NOTICE get this notice.
            intent.setAction("LOGIN_REFRESH_NOTICE");
            this.activity.sendBroadcast(intent);
            this.activity.finish();
            // Uses the same dismiss animation as LoginActivity's close button.
            this.activity.overridePendingTransition(R.anim.dismiss_in,
                    R.anim.dismiss_out);
        } else {
            LoadingDialogHelper.create(this.activity, errorMsg).show();
        }
    }
}
