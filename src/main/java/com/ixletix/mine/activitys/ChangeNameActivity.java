/*
 * Lets the user edit their name: the field is prefilled from the cached user, and tapping save
 * sends the new name to the user-update API along with the cached user's ID, handing the reply to
 * ChangeNameCallback. The two title texts come from the NAV_BACK_TITLE and NAV_CENTER_TITLE extras
 * of the starting intent. timeText and addressText are not declared here, so they come from
 * LoadingActivity.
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

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 修改昵称
 */
public class ChangeNameActivity extends LoadingActivity implements
        View.OnClickListener {

    private LinearLayout backLinearLayout;
    private Button saveButton;
    EditText nameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_name);

        String time = getIntent().getStringExtra("NAV_BACK_TITLE");
        timeText = (TextView) findViewById(R.id.nav_back_title);
        timeText.setText(time);

        String address = getIntent().getStringExtra("NAV_CENTER_TITLE");
        addressText = (TextView) findViewById(R.id.nav_center_title);
        addressText.setText(address);

        backLinearLayout = (LinearLayout) findViewById(R.id.nav_back_linear_layout);
        backLinearLayout.setOnClickListener(this);

        saveButton = (Button) findViewById(R.id.change_name_btn);
        saveButton.setOnClickListener(this);

        nameEditText = (EditText) findViewById(R.id.change_name_edit_text);
        // With no cached user the field simply starts empty.
        User user = User.getCachedUser();
        if (user != null) {
            nameEditText.setText(user.getName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_linear_layout:
                this.finish();
                overridePendingTransition(R.anim.pop_left_in,
                        R.anim.pop_left_out);
                break;
            case R.id.change_name_btn:
                saveName();
                break;
            default:
                break;
        }
    }

    /**
     * 保存昵称
     */
    private void saveName() {
        User user = User.getCachedUser();
        JSONObject json = new JSONObject();
        // The body carries only the name, so for the input Ann the request body is {"name":"Ann"};
        // JSONObject.toString escapes any quotes or backslashes the user types.
        JsonUtils.put(json, "name", nameEditText.getText().toString());
        ByteArrayEntity body = null;
        try {
            // Encoding to UTF-8 bytes keeps non-ASCII names intact in the request body.
            body = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available
        }
        ApiRequests.updateUser(body, user.getUserId(), new ChangeNameCallback(this));
    }
}
