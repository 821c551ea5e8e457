/*
 * Support Fragment base that mirrors LoadingActivity: public fields for list data, widgets and
 * image-loading objects, and a progress dialog created with createLoadingDialog and then toggled
 * by showLoading and dismissLoading. It also formats the current time as text, and its
 * DialogFadeInListener fades in each image URI only on its first completed load.
 */
package app.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import popup.ProgressDialog;

import android.support.v4.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 主要用于列表加载时使用的对话框对象
 *
 *
 */
public class LoadingFragment extends Fragment {
	/** 列表数据对象 */
	public ArrayList items = new ArrayList();

	/** 列表中的加载器对象 */
	protected com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener;
	/** 配置对象 */
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	/** 处理配置对象 */
	protected com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

	/** 加载首页标题栏显示 */
	public TextView titleText;
	/** 加载首页提示信息 */
	public TextView loadingText;
	/** 加载页面主体内容布局 */
	public LinearLayout loadingLayout;
	/** 通用全局加载页面布局 */
	public LinearLayout contentLayout;
	/** 进度显示控件 */
	public ProgressBar progressBar;
	/** 加载时显示的对话框对象 */
	public Dialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fragment's default returns null, so the fragment has no UI until a subclass overrides
		// this.
		return super.onCreateView(inflater, container, savedInstanceState);
	}


	/**
	 * 通用进度框
	 * */
	public void createLoadingDialog() {
		// getActivity returns null while the fragment is not attached, so this should be called
		// only after attachment.
		loadingDialog = new ProgressDialog.Builder(getActivity()).create();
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
	 * Uses the default locale and time zone, and HH gives a 24-hour clock, so 2:05:09 pm comes out
	 * as 14:05:09.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getCurrentTime() {
		// A new formatter is built on every call, so no SimpleDateFormat instance is shared
		// between callers.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		java.util.Date curDate = new java.util.Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	/**
	 * 显示进度框
	 * */
	public void showLoading() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	/**
	 * 加载对象的加载器
	 */
	public class DialogFadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
		/**
		 * Same rule as in ItemAdapter: FadeInBitmapDisplayer.animate runs only for the first non-null bitmap per URI.
		 */
		final List loadedUrls = Collections.synchronizedList(new LinkedList());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				// The cast fails with ClassCastException if the target view is not an ImageView.
				ImageView imageView = (ImageView) view;
				if (firstDisplay) {
					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
	}
}
