/*
 * Opens the user settings screen from MineFragment when a user is logged in, passing navigation
 * titles in the extras. Otherwise it hands off to the fragment's login flow.
 */
package com.ixletix.mine.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixletix.R;

import app.user.User;

class MineSettingClickListener implements View.OnClickListener {
    final MineFragment fragment;

    MineSettingClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (User.isLoggedIn()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // NAV_BACK_TITLE and NAV_CENTER_TITLE are the same keys that OrderActivity and
            // OrderDetailActivity read into their header title views.
            bundle.putString("NAV_BACK_TITLE", "");
            bundle.putString("NAV_CENTER_TITLE", "");
            intent.putExtras(bundle);
            intent.setClass(this.fragment.getActivity(),
                    UserSettingActivity.class);
            this.fragment.getActivity().startActivity(intent);
            this.fragment.getActivity().overridePendingTransition(
                    R.anim.push_left_in, R.anim.push_left_out);
        } else {
            // Logged-out taps never reach the settings screen; startLoginActivity is the
            // fragment's own entry point.
            this.fragment.startLoginActivity();
        }
    }
}
