/*
 * Collects a free-text comment and posts it, together with the device model and OS release, as a
 * UTF-8 JSON body through ApiRequests.submitFeedback. onCreate fills the navigation titles from
 * the launching intent's extras, wires the back area and the submit button to onClick, focuses the
 * text field and schedules a one-shot keyboard task on a Timer. onClick sends the back area to
 * finish with a slide-out animation and the button to submitFeedback. submitFeedback shows a
 * dialog and stops when the text is empty; otherwise it shows loading before sending. onDestroy
 * cancels the Timer.
 */
package com.ixletix.mine.activitys;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletix.R;

import app.api.ApiRequests;
import app.base.LoadingActivity;
import dialog.LoadingDialogHelper;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import app.util.JsonUtils;
import app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends LoadingActivity implements
        View.OnClickListener {
    private LinearLayout backLinearLayout;
    private Button writeCommentsButton;
    /**
     * Package-private rather than private, so other classes in this package can read the field
     * directly.
     */
    EditText writeCommentsEditText;
    /**
     * Read once from the ISF_FEED_BACK extra in onCreate; it is false when the launching intent
     * has no such extra.
     */
    private boolean isFeedBack;
    /** 弹出键盘的定时器，页面销毁时取消 */
    private Timer timer;

    /**
     * A fresh JSONObject and body are built on each call, so each tap that passes the empty check
     * starts its own request.
     */
    private void submitFeedback() {
        String comment = writeCommentsEditText.getText().toString();
        if (StringUtils.isEmpty(comment)) {
            LoadingDialogHelper.create(this, "").show();
            return;
        }

        JSONObject json = new JSONObject();
        // The model and the release are joined by one space; for example, model "ModelX" on
        // release "11" gives "ModelX 11".
        JsonUtils.put(json, "deviceInfo", Build.MODEL + " " + Build.VERSION.RELEASE);
        JsonUtils.put(json, "message", comment);
        ByteArrayEntity body = null;
        try {
            body = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available; the body stays null otherwise
        }
        // Loading is shown before the request starts, so it covers the whole call; the callback is
        // handed this activity so it can act on the result.
        showLoading();
        ApiRequests.submitFeedback(
                body,
                new FeedBackSubmitCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_linear_layout:
                this.finish();
                overridePendingTransition(R.anim.pop_left_in,
                        R.anim.pop_left_out);
                break;
            case R.id.write_comments_btn:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        isFeedBack = getIntent().getBooleanExtra("ISF_FEED_BACK", false);
        String time = getIntent().getStringExtra("NAV_BACK_TITLE");
        timeText = (TextView) findViewById(R.id.nav_back_title);
        timeText.setText(time);

        String address = getIntent().getStringExtra("NAV_CENTER_TITLE");
        addressText = (TextView) findViewById(R.id.nav_center_title);
        addressText.setText(address);

        backLinearLayout = (LinearLayout) findViewById(R.id.nav_back_linear_layout);
        backLinearLayout.setOnClickListener(this);

        writeCommentsButton = (Button) findViewById(R.id.write_comments_btn);
        writeCommentsButton.setOnClickListener(this);

        createLoadingDialog();

        writeCommentsEditText = (EditText) findViewById(R.id.write_comments_edit_text);

        // Focus is requested before the timer is scheduled, so the field already holds focus when
        // the delayed task runs.
        writeCommentsEditText.requestFocus();

        if (isFeedBack) {
            writeCommentsEditText.setHint("");
            writeCommentsButton.setText("");
            addressText.setText("");
        } else {
            writeCommentsEditText.setHint("");
            writeCommentsButton.setText("");
            addressText.setText("");
        }
        // The task runs once, on the Timer's own background thread, after 998 milliseconds;
        // keeping the Timer in a field lets onDestroy cancel it if the screen closes first.
        timer = new Timer();
        timer.schedule(new ShowKeyboardTask(this), 998L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel drops the task if it has not run yet and ends the Timer thread; timer is always
        // set in onCreate, so it is non-null here.
        timer.cancel();
    }

}
