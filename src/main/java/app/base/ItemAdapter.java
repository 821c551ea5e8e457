/*
 * BaseAdapter with fields for list data, image loading, context and inflater that it never assigns
 * itself, while its own overrides describe an empty list: count 0, null item and view, id 0. The
 * nested ItemFadeInListener fades in an image only the first time its URI finishes loading, and
 * keeps the URIs it has seen in a synchronized list.
 */
package app.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 列表插件类
 * 
 * 
 */
public class ItemAdapter extends BaseAdapter {
	/** 列表数据 */
	public ArrayList items;
	/** 列表中的加载器对象 */
	protected com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener;
	/** 配置对象 */
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	/** 控件显示的处理配置对象 */
	protected com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

	/** 上下文对象 */
	protected Context context;

	protected LayoutInflater inflater;

	public boolean isItemEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		// With a count of 0 the list shows no rows, so getView is not reached until a subclass
		// overrides this.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * 适配器业务相关的加载器对象
	 */
	public class ItemFadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
		/**
		 * Grows by one entry per distinct URI and is never cleared; contains scans the whole list.
		 */
		final List loadedUrls = Collections.synchronizedList(new LinkedList());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				// The cast assumes the loader displayed into an ImageView; any other view throws
				// ClassCastException.
				ImageView imageView = (ImageView) view;
				// Only the first load of a URI calls FadeInBitmapDisplayer.animate. Later loads of the same URI skip
				// it.
				if (firstDisplay) {
					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
	}
}
