/*
 * Settings screen that sets its two title texts from the NAV_BACK_TITLE and NAV_CENTER_TITLE
 * extras and handles only the back tap, which closes it with the pop-left animation.
 */
package com.ixletix.mine.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletix.R;

import app.base.LoadingActivity;

/**
 * 设置
 */
public class MineSettingsActivity extends LoadingActivity implements
        View.OnClickListener {

    private LinearLayout backLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_settings);

        // timeText and addressText are not declared here, so they come from LoadingActivity. A
        // missing extra gives null, and the text view then shows nothing.
        String time = getIntent().getStringExtra("NAV_BACK_TITLE");
        timeText = (TextView) findViewById(R.id.nav_back_title);
        timeText.setText(time);

        String address = getIntent().getStringExtra("NAV_CENTER_TITLE");
        addressText = (TextView) findViewById(R.id.nav_center_title);
        addressText.setText(address);

        backLinearLayout = (LinearLayout) findViewById(R.id.nav_back_linear_layout);
        backLinearLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_linear_layout:
                this.finish();
                overridePendingTransition(R.anim.pop_left_in,
                        R.anim.pop_left_out);
                break;
            default:
                break;
        }
    }
}
