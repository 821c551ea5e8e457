/*
 * Screen for writing a text comment on one product, whose id comes from the productId Intent
 * extra. Submitting checks the text, builds a JSON object with the cached user's id, the comment
 * type and the URL-encoded message, and posts it as a UTF-8 byte body through
 * ApiRequests.addComment, after which WriteCommentsCallback closes the screen on success. The
 * close button and the back key both finish with the dismiss animation.
 */
package com.ixletix.comments.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.base.LoadingActivity;
import app.api.ApiRequests;
import app.user.User;
import app.util.JsonUtils;
import app.util.StringUtils;

import com.ixletix.R;

import dialog.LoadingDialogHelper;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 评论提交页面
 * 
 */
public class WriteCommentsActivity extends LoadingActivity implements
        View.OnClickListener {

    private Button closeButton, submitButton;
    private String productId;
    private EditText commentEditText;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comments);
        
        closeButton = (Button) findViewById(R.id.login_close_btn);
        closeButton.setOnClickListener(this);        
        submitButton = (Button) findViewById(R.id.write_comments_btn);
        submitButton.setOnClickListener(this);

        // Read once here and put into the request body later by submitComment.
        productId = getIntent().getStringExtra("productId");
        commentEditText = (EditText) findViewById(R.id.write_comments_edit_text);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.write_comments_btn: 
                submitComment();
                break;
            case R.id.login_close_btn:
                finish();
                overridePendingTransition(R.anim.dismiss_in, R.anim.dismiss_out);
                break;
            default:
                break;
        }

    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false after finishing; menu and home skip super and return false too.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 退回上页
            finish();
            overridePendingTransition(R.anim.dismiss_in, R.anim.dismiss_out);
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_HOME) {
            // menu or home
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    
    /**
     * 提交评论
     */
    private void submitComment() {
        String comments = commentEditText.getText().toString();
        // Empty text only shows a dialog and sends nothing.
        if (StringUtils.isEmpty(comments)) {
            LoadingDialogHelper.make(this, "").show();
        } else {
            // A cached user is required here; this screen does not open login itself.
            User user = User.getCachedUser();
            JSONObject params = new JSONObject();
            JsonUtils.put(params, "userId", user.getUserId());
            JsonUtils.put(params, "commentType", "TEXT_COMMENT");
            JsonUtils.put(params, "", "PRODUCT");
            JsonUtils.put(params, "", productId);
            try {
                // The message is URL-encoded before it goes into the JSON, so "a b&c" becomes
                // "a+b%26c"; the catch branch does not run in practice, because every Java
                // platform has to support UTF-8.
                JsonUtils.put(params, "message", URLEncoder.encode(comments, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                JsonUtils.put(params, "message", "");
            }
    
            ByteArrayEntity body = null;
            try {
                String stringBody = params.toString();
                // The JSON text becomes UTF-8 bytes for the entity, and since UTF-8 is always
                // available, body is set once this line runs.
                body = new ByteArrayEntity(stringBody.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
    
            // WriteCommentsCallback handles the reply; the submit button stays enabled, so each
            // further tap sends another request.
            ApiRequests.addComment(body, new WriteCommentsCallback(this));
        }
    }
    
}
