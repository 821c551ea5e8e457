/*
 * Lists the logged-in user's completed, uncommented sale order items and lets the user open a
 * comment screen for a product. loadOrders sends the search request, and WaitCommentsLoadCallback
 * fills the inherited items list and picks which of the list, loading and empty views is visible.
 * Reloads come from pull-to-refresh, a tap on the empty view, a REFRESH_WAIT_COMMENTS_NOTICE
 * broadcast, and OrderActivity calling reload when this tab is selected. The receiver is
 * registered in onCreateView and unregistered in onDestroy.
 */
package com.ixletix.order.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.openlibs.refresh.XListView;
import com.ixletix.R;
import com.ixletix.comments.activitys.WriteCommentsActivity;

import app.base.LoadingFragment;
import app.api.ApiRequests;
import app.product.Product;
import app.user.User;
import app.util.CollectionUtils;
import app.util.CommonUtils;
import app.util.StringUtils;
import callback.ResultCallback;
import com.loopj.android.http.RequestParams;
import model.Order;
import order.list.WaitCommentAdapter;

public class WaitCommentsFragment extends LoadingFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener,
		ResultCallback {

	/**
	 * Package-private so WaitCommentsLoadCallback can stop the loaders, show the no-more footer
	 * and refresh the adapter.
	 */
	XListView listView;
	WaitCommentAdapter adapter;

	private RefreshCommentsReceiver refreshReceiver;

	// Stops the list's refresh and load-more state.
	final void finishLoading() {
		listView.stopRefresh();
		// The last-refresh label updates on every reply, success or error, because the callback
		// calls this method first.
		listView.setRefreshTime(CommonUtils.getCurrentTime());
		listView.stopLoadMore();
	}

	// Register the refresh receiver.
	private void registerRefreshReceiver() {
		// The receiver is stored so that onDestroy unregisters the same object.
		refreshReceiver = new RefreshCommentsReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("REFRESH_WAIT_COMMENTS_NOTICE");
		// Registration goes through the host activity, so the fragment must be attached when this
		// runs.
		getActivity().registerReceiver(refreshReceiver, filter);
	}

	/**
	 * Builds a search for the cached user's COMPLETED orders with UN_COMMENT status and hands the
	 * reply to WaitCommentsLoadCallback, passing createTime as its keyword. When no user is logged
	 * in it does nothing and the views keep their current state.
	 */
	void loadOrders(String createTime) {
		if (User.isLoggedIn()) {
			User user = User.getCachedUser();
			RequestParams params = new RequestParams();
			// createTime is sent only when non-empty. A null or empty value marks a first-page
			// request, whose reply the callback uses to replace the list.
			if (StringUtils.isNotEmpty(createTime))
				params.put("createTime", createTime);
			params.put("saleOrderStatus", "COMPLETED");
			params.put("commentStatus", "UN_COMMENT");
			params.put("userId", user.getUserId());
			// offset is always 0 and limit 20, so without createTime every call fetches the same
			// first 20 items.
			params.put("offset", 0);
			params.put("limit", 20);
			ApiRequests.searchSaleOrderItems(params,
					new WaitCommentsLoadCallback(this, createTime));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root element's layout parameters are not resolved
		// against the container.
		View view = inflater.inflate(
				R.layout.fragment_wait_comments, null);
		// These view fields are inherited and are the ones that showList, showLoading and
		// showEmpty toggle.
		this.loadingLayout = ((LinearLayout) view
				.findViewById(R.id.loading_aninamtion));
		this.loadingText = ((TextView) view
				.findViewById(R.id.loading_more));
		this.progressBar = ((ProgressBar) view
				.findViewById(R.id.loading_progress));
		this.contentLayout = ((LinearLayout) view
				.findViewById(R.id.reloading_aninamtion));
		// A tap on the empty view calls reload through onClick.
		this.contentLayout.setOnClickListener(this);
		this.titleText = ((TextView) view
				.findViewById(R.id.reloading_text));
		this.adapter = new WaitCommentAdapter(getActivity(), this.items);
		// The adapter reports product taps back through onResult below.
		this.adapter.setListener(this);
		this.listView = ((XListView) view
				.findViewById(R.id.complete_order_list_view));
		// Only pull-to-refresh is enabled, and onLoadMore is empty, consistent with the fixed
		// offset in loadOrders.
		this.listView.setPullLoadEnable(false);
		this.listView.setPullRefreshEnable(true);
		this.listView.setXListViewListener(this);
		this.listView.setAdapter(this.adapter);
		// XListView counts its header row in item positions, which is why onItemClick subtracts
		// one.
		this.listView.setOnItemClickListener(this);
		this.listView.setRefreshTime(CommonUtils.getCurrentTime());
		registerRefreshReceiver();
		return view;
	}

	public void showList() {
		this.listView.setVisibility(View.VISIBLE);
		this.loadingLayout.setVisibility(View.INVISIBLE);
		this.contentLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * With no rows it shows the loader and fetches directly. With rows it shows the current list
	 * at once and refetches after 500 ms through RefreshWaitCommentsRunnable. It returns early
	 * before onCreateView has set up the views, and logged-out users see the empty view.
	 */
	public void reload() {
		if (User.isLoggedIn()) {
			if (this.listView == null)
				return;
			if (CollectionUtils.isEmpty(this.items)) {
				showLoading();
				loadOrders(null);
				return;
			}
			showList();
			this.adapter.notifyDataSetChanged();
			new Handler().postDelayed(new RefreshWaitCommentsRunnable(this),
					500L);
		} else {
			showEmpty();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void showLoading() {
		this.listView.setVisibility(View.INVISIBLE);
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.contentLayout.setVisibility(View.INVISIBLE);
	}

	public void showEmpty() {
		this.listView.setVisibility(View.INVISIBLE);
		this.loadingLayout.setVisibility(View.INVISIBLE);
		this.contentLayout.setVisibility(View.VISIBLE);
		this.titleText.setText(R.string.alert_not_data);
	}

	@Override
	public void onResult(Object data) {
		Product product = (Product) data;
		Intent intent = new Intent();
		intent.setClass(this.getActivity(), WriteCommentsActivity.class);
		intent.putExtra("productId", product.getProductId());
		this.startActivity(intent);
		this.getActivity().overridePendingTransition(R.anim.present_up_in,
				R.anim.present_up_out);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh always refetches from the start by passing no createTime.
		loadOrders(null);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView; getActivity still returns the host during
		// onDestroy.
		getActivity().unregisterReceiver(this.refreshReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reloading_aninamtion:
			reload();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// The position includes the list header, so tapping the first data row gives position 1
		// and reads items.get(0).
		if (!(this.items.get(position - 1) instanceof Order))
			return; // the rows are Products, not Orders: there is no order to show
		Order order = (Order) this.items.get(position - 1);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The key must match the one OrderDetailActivity reads with getSerializableExtra.
		bundle.putSerializable("", order);
		bundle.putString("NAV_BACK_TITLE", "");
		bundle.putString("NAV_CENTER_TITLE", "");
		intent.putExtras(bundle);
		intent.setClass(getActivity(), OrderDetailActivity.class);
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	public class RefreshCommentsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads from the first page, the same as pull-to-refresh.
			if (intent.getAction().equals("REFRESH_WAIT_COMMENTS_NOTICE"))
				loadOrders(null);
		}
	}
}
