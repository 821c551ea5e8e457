/*
 * Login screen: the close button finishes with the dismiss animation, and the login button posts
 * the phone number and password as a UTF-8 JSON body to ApiRequests.login with a LoginCallback.
 * The loading dialog is created once in onCreate, shown when a request starts and dismissed by the
 * callback.
 */
package com.ixletix.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixletix.R;

import app.api.ApiRequests;
import app.base.LoadingActivity;
import app.util.JsonUtils;

import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

/**
 * 用户登录
 */
public class LoginActivity extends LoadingActivity implements
        View.OnClickListener {

    private Button closeButton;
    private Button loginButton;
    EditText phoneEditText;
    EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        closeButton = (Button) findViewById(R.id.login_close_btn);
        closeButton.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);

        phoneEditText = (EditText) findViewById(R.id.login_phone_edit_text);
        passwordEditText = (EditText) findViewById(R.id.login_password_edit_text);

        // Created here, before any tap can reach login and call showLoading.
        createLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_close_btn:
                finish();
                overridePendingTransition(R.anim.dismiss_in, R.anim.dismiss_out);
                break;
            case R.id.login_btn:
                login();
                break;
            default:
                break;
        }
    }

    /**
     * 登录：手机号和密码
     */
    private void login() {
        JSONObject params = new JSONObject();
        JsonUtils.put(params, "mobilePhone", phoneEditText.getText().toString());
        JsonUtils.put(params, "password", passwordEditText.getText().toString());
        // A StringEntity with UTF-8 keeps any non-ASCII characters in the JSON intact.
        StringEntity body = new StringEntity(params.toString(), "UTF-8");
        // Shown before the request starts; LoginCallback dismisses it whatever the outcome.
        showLoading();
        ApiRequests.login(body, new LoginCallback(this));
    }
}
