/*
 * Lets the user type an order note, saves it with NoteStorage and closes, or shows a dialog when
 * the text is empty. onCreate sets the navigation titles from the NAV_BACK_TITLE and
 * NAV_CENTER_TITLE extras, sends both buttons to the shared onClick, focuses the text field and
 * schedules ShowKeyboardTask once on a Timer that onDestroy cancels. FillOrderActivity reads the
 * saved note back when it resumes.
 */
package com.ixletix.fillorder.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletix.R;

import app.base.LoadingActivity;
import dialog.LoadingDialogHelper;
import app.prefs.NoteStorage;
import app.util.StringUtils;

import java.util.Timer;

public class AddNoteActivity extends LoadingActivity implements OnClickListener {

	/** 顶部导航栏的返回按钮 */
	private LinearLayout navBackLayout;

	/** 提交备注按钮 */
	private Button writeCommentsBtn;

	EditText noteEditText;

	/** 弹出键盘的定时器，页面销毁时取消 */
	private Timer timer;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.nav_back_linear_layout:
			// 点击返回
			finish();
			overridePendingTransition(R.anim.pop_left_in,
					R.anim.pop_left_out);
			break;

		case R.id.write_comments_btn:
			// 提交备注
			submitComment();
			break;

		default:
			break;
		}
	}

	private void submitComment() {
		String comments = noteEditText.getText().toString();
		// Empty text saves nothing and keeps the screen open, so a stored note is never
		// overwritten with an empty one.
		if (StringUtils.isNotEmpty(comments)) {
			NoteStorage.saveNote(this, comments);
			
			finish();
			overridePendingTransition(R.anim.pop_left_in, R.anim.pop_left_out);
		} else {
			LoadingDialogHelper.create(this, "").show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_note);

		// 顶部导航栏
		String navBackTitle = getIntent().getStringExtra("NAV_BACK_TITLE");
		timeText = (TextView) findViewById(R.id.nav_back_title);
		timeText.setText(navBackTitle);

		String navCenterTitle = getIntent().getStringExtra("NAV_CENTER_TITLE");
		addressText = (TextView) findViewById(R.id.nav_center_title);
		addressText.setText(navCenterTitle);
		// 顶部导航栏的返回按钮
		navBackLayout = (LinearLayout) findViewById(R.id.nav_back_linear_layout);
		navBackLayout.setOnClickListener(this);

		// 提交备注按钮
		writeCommentsBtn = (Button) findViewById(R.id.write_comments_btn);
		writeCommentsBtn.setOnClickListener(this);

		noteEditText = (EditText) findViewById(R.id.write_comments_edit_text);
		noteEditText.requestFocus();

		timer = new Timer();
		// Runs once, 998 ms after creation; onDestroy cancels the Timer so the task cannot fire
		// after the activity is gone.
		timer.schedule(new ShowKeyboardTask(this), 998);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

}
