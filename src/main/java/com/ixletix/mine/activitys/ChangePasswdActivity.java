/*
 * Sends a password change: the user types the old and new password, and save posts both, with the
 * cached user's ID, in one JSON body to the password-update API, with ChangePasswdCallback
 * handling the reply. The title texts come from the NAV_BACK_TITLE and NAV_CENTER_TITLE extras,
 * and the title fields are inherited from LoadingActivity.
 */
package com.ixletix.mine.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletix.R;

import app.api.ApiRequests;
import app.base.LoadingActivity;
import app.user.User;
import app.util.JsonUtils;

import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswdActivity extends LoadingActivity implements
        View.OnClickListener {

    private LinearLayout backLinearLayout;
    private Button saveButton;
    EditText oldPasswdEditText;
    EditText newPasswdEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_passwd);

        String time = getIntent().getStringExtra("NAV_BACK_TITLE");
        timeText = (TextView) findViewById(R.id.nav_back_title);
        timeText.setText(time);

        String address = getIntent().getStringExtra("NAV_CENTER_TITLE");
        addressText = (TextView) findViewById(R.id.nav_center_title);
        addressText.setText(address);

        backLinearLayout = (LinearLayout) findViewById(R.id.nav_back_linear_layout);
        backLinearLayout.setOnClickListener(this);

        saveButton = (Button) findViewById(R.id.change_passwd_btn);
        saveButton.setOnClickListener(this);

        // Both fields are read only when save is tapped, so their text at that moment is what gets
        // sent.
        oldPasswdEditText = (EditText) findViewById(R.id.old_passwd_edit_text);
        newPasswdEditText = (EditText) findViewById(R.id.new_passwd_edit_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_linear_layout:
                this.finish();
                overridePendingTransition(R.anim.pop_left_in,
                        R.anim.pop_left_out);
                break;
            case R.id.change_passwd_btn:
                savePasswd();
                break;
            default:
                break;
        }
    }

    /**
     * 提交旧密码和新密码
     */
    private void savePasswd() {
        User user = User.getCachedUser();
        JSONObject json = new JSONObject();
        // Here the user ID goes inside the body, whereas the name update passes it as a separate
        // argument to updateUser.
        JsonUtils.put(json, "userId", user.getUserId());
        JsonUtils.put(json, "oldPassword", oldPasswdEditText.getText().toString());
        JsonUtils.put(json, "newPassword", newPasswdEditText.getText().toString());
        // The StringEntity is built with the UTF-8 charset and holds one object with the three
        // keys userId, oldPassword and newPassword; JSONObject does not promise that the keys
        // appear in the order they were put.
        StringEntity body = new StringEntity(json.toString(), "UTF-8");
        ApiRequests.updatePassword(body, new ChangePasswdCallback(this));
    }
}
