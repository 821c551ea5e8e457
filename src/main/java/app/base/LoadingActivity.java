/*
 * FragmentActivity base that sets a custom light theme and portrait orientation on creation, and
 * closes on the back key with a slide animation while swallowing the menu and home keys. Its
 * progress dialog must be built with createLoadingDialog before showLoading or dismissLoading have
 * any effect. Public fields hold image-loading objects, list data and common widgets for
 * subclasses to fill, and ActivityFadeInListener fades in each image URI only on its first
 * completed load.
 */
package app.base;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixletix.R;

import popup.ProgressDialog;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * activity基类
 * 
 * 
 */
public class LoadingActivity extends FragmentActivity {

	/** 列表中的加载器对象 => Activity加载器 */
	public com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener;
	/** 配置对象 */
	public com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	/** 处理配置对象 */
	public com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	/** 列表数据对象 */
	public ArrayList items = new ArrayList();
	/** 加载首页标题栏显示 */
	public TextView titleText;
	/**加载时间 */
	public TextView timeText;
	/**加载地址 */
	public TextView addressText;
	/** 页面主体内容布局 */
	public LinearLayout contentLayout;
	/** 加载首页提示信息 */
	public TextView loadingText;
	/** 加载页面主体内容布局 */
	public LinearLayout loadingLayout;
	/** 进度显示控件 */
	public ProgressBar progressBar;
	/** 加载时显示的对话框对象 */
	public Dialog loadingDialog;

	/**
	 * 通用进度框
	 * */
	public void createLoadingDialog() {
		// Each call replaces loadingDialog with a new dialog bound to this activity.
		loadingDialog = new ProgressDialog.Builder(this).create();
	}

	/**
	 * 显示进度框
	 * */
	public void showLoading() {
		// Without an earlier createLoadingDialog call, loadingDialog is null and this does
		// nothing.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	/**
	 * 取消显示进度框
	 * */
	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 处理图片加载这里需要继承一个实现的类
	 */
	public class ActivityFadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
		/**
		 * Each listener instance keeps its own record of seen URIs, so two instances can each fade
		 * the same URI once.
		 */
		final List loadedUrls = Collections.synchronizedList(new LinkedList());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				ImageView imageView = (ImageView) view;
				// Later loads of a URI already seen skip FadeInBitmapDisplayer.animate.
				if (firstDisplay) {
					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTheme has to take effect before any content view is inflated, so subclasses should
		// call super.onCreate before setContentView.
		setTheme(R.style.CustomLightTheme);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** 返回键关闭页面，菜单键和主页键不作处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and returns false; menu and home also return false without
		// reaching super; every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// This has to follow finish to replace the default exit animation with the pop
			// animations.
			overridePendingTransition(R.anim.pop_left_in, R.anim.pop_left_out);
		} else if (keyCode != KeyEvent.KEYCODE_MENU
				&& keyCode != KeyEvent.KEYCODE_HOME) {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
