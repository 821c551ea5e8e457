/*
 * Abstract page that keeps the Context and fetches a LayoutInflater in its constructor, then
 * builds its View lazily through the subclass's createView. The show, hide, resume and pause hooks
 * do nothing unless a subclass overrides them.
 */
package app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 *
 * 基类
 *
 */
public abstract class BasePage {
	/** 上下文对象 */
	protected Context context;
	/** 视图对象 */
	private View view;
	/** 布局加载对象 */
	private LayoutInflater inflater;

	public BasePage(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 返回控件
	 *
	 * @return
	 */
	public View getView() {
		// createView runs on the first getView call and is not called again, unless it returned
		// null, in which case the next call tries again.
		if (view == null) {
			view = createView(inflater);
		}
		return view;
	}

	/**
	 * 各个子类创建自己关联的视图
	 *
	 * @return
	 */
	protected abstract View createView(LayoutInflater inflater);

	public Context getContext() {
		return context;
	}

	/**
	 * 初始化控件
	 */
	protected abstract void initViews();

	/**
	 * 填充数据
	 */
	protected abstract void initData();

	/**
	 * 当此页面被显示
	 */
	public void onShow() {
	}

	/**
	 * 隐藏此页面
	 */
	public void onHide() {
	}

	/**
	 * 恢复页面
	 */
	public void onResume() {
	}

	/**
	 * 暂停页面
	 */
	public void onPause() {
	}
}
