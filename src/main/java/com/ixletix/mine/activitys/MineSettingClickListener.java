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
    public void onClick(View paramView) {
        if (User.isLoggedIn()) {
            Intent localIntent = new Intent();
            Bundle localBundle = new Bundle();
            localBundle.putString("NAV_BACK_TITLE", "");
            localBundle.putString("NAV_CENTER_TITLE", "");
            localIntent.putExtras(localBundle);
            localIntent.setClass(this.fragment.getActivity(),
                    UserSettingActivity.class);
            this.fragment.getActivity().startActivity(localIntent);
            this.fragment.getActivity().overridePendingTransition(
                    R.anim.push_left_in, R.anim.push_left_out);
        } else {
            this.fragment.startLoginActivity();
        }
    }
}
