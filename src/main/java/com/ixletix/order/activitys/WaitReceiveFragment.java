/*
 * Lists the user's WAIT_GET orders with pull-down refresh and pull-up paging, twenty per request,
 * keyed by the creation time of the last order held. loadOrders sends the search, and
 * WaitReceiveLoadCallback fills the shared items list and picks which view shows. The adapter's
 * callback confirms receipt: confirmReceipt shows loading and asks the server to set the order
 * COMPLETED, and ConfirmReceiptCallback hides loading and drops the row. Only one of the list, the
 * loading layout and the reload layout is visible at a time.
 */
package com.ixletix.order.activitys;

import android.content.Intent;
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

import order.list.WaitReceiveAdapter;
import app.api.ApiRequests;
import app.base.LoadingFragment;
import callback.ResultCallback;
import cz.msebera.android.httpclient.entity.StringEntity;
import com.loopj.android.http.RequestParams;
import model.Order;
import app.user.User;
import app.util.CollectionUtils;
import app.util.CommonUtils;
import app.util.JsonUtils;
import app.util.StringUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class WaitReceiveFragment extends LoadingFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, ResultCallback{

	WaitReceiveAdapter adapter;

	XListView orderList;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_wait_recvie, null);
		loadingLayout = (LinearLayout) v.findViewById(R.id.loading_aninamtion);

		loadingText = (TextView) v.findViewById(R.id.loading_more);
		progressBar = (ProgressBar) v.findViewById(R.id.loading_progress);

		contentLayout = (LinearLayout) v.findViewById(R.id.reloading_aninamtion);
		// Tapping the reload layout runs refresh through onClick.
		contentLayout.setOnClickListener(this);
		titleText = (TextView) v.findViewById(R.id.reloading_text);

		adapter = new WaitReceiveAdapter(getActivity(), items);
		adapter.setListener(this);

		orderList = (XListView) v.findViewById(R.id.complete_order_list_view);
		orderList.setPullLoadEnable(true);
		orderList.setPullRefreshEnable(true);
		orderList.setXListViewListener(this);
		orderList.setAdapter(adapter);

		orderList.setOnItemClickListener(this);
		orderList.setRefreshTime(CommonUtils.getCurrentTime());//设置上次更新时间


		createLoadingDialog();

		// No load starts in this method; refresh and the pull gestures fetch orders.
		return v;
	}

	public void showList() {

		orderList.setVisibility(View.VISIBLE);

		loadingLayout.setVisibility(View.INVISIBLE);
		contentLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * With empty items it shows the loading layout and fetches the first page; otherwise the held
	 * orders show at once and a first-page reload follows 500 ms later.
	 */
	public void refresh() {
		if (User.isLoggedIn()) {
			if (orderList != null) {

				if (CollectionUtils.isEmpty(items)) {

					showLoadingLayout();

					loadOrders(null);

				} else {

					showList();

					adapter.notifyDataSetChanged();
					Handler h = new Handler();
					h.postDelayed(new WaitReceiveRetryTask(this), 500);
				}
			}
		} else {

			showEmpty();

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void showLoadingLayout() {

		orderList.setVisibility(View.INVISIBLE);

		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.INVISIBLE);

	}


	public void showEmpty() {

		orderList.setVisibility(View.INVISIBLE);

		loadingLayout.setVisibility(View.INVISIBLE);
		contentLayout.setVisibility(View.VISIBLE);
		titleText.setText(R.string.alert_not_data);
	}

	/**
	 * A null or empty createTime requests the first page; otherwise it is sent as a cursor, with
	 * offset always 0 and limit 20.
	 */
	void loadOrders(String createTime) {

		if (User.isLoggedIn()) {

			User user = User.getCachedUser();
			RequestParams params = new RequestParams();
			if (StringUtils.isNotEmpty(createTime)) {
				params.put("createTime", createTime);
			}
			params.put("saleOrderStatus", "WAIT_GET");
			params.put("userId", user.getUserId());
			params.put("offset", 0);
			params.put("limit", 20);

			ApiRequests.searchSaleOrders(params, new WaitReceiveLoadCallback(this, createTime));
		}

	}

	/**
	 * Ends both pull indicators and stamps the refresh time; each load callback calls it first.
	 */
	final void finishLoading() {
		orderList.stopRefresh();
		orderList.setRefreshTime(CommonUtils.getCurrentTime());
		orderList.stopLoadMore();


	}

	@Override
	public void onResult(Object result) {

		Order order = (Order) result;

		// The adapter hands over the chosen Order. Its id addresses the update, and the object
		// itself is later removed from items.
		confirmReceipt(order.getSaleOrderId(), order);

	}

	// pull-down refresh: reload from the first page
	@Override
	public void onRefresh() {


		loadOrders(null);

	}

	// pull-up: load the page following the last order shown
	@Override
	public void onLoadMore() {

		// With nothing held there is no cursor, so no request starts; with 20 orders,
		// items.get(19) supplies the next page's createTime.
		if (CollectionUtils.isNotEmpty(items)) {
			int position = items.size() - 1;
			String createTime = ((Order) items.get(position)).getCreateTime();

			loadOrders(createTime);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.reloading_aninamtion:

				refresh();

				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Row positions run one ahead of items, so position 3 reads items.get(2).
		Order order = (Order) items.get(position - 1);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("", order);
		bundle.putString("NAV_BACK_TITLE", "");
		bundle.putString("NAV_CENTER_TITLE", "");
		intent.putExtras(bundle);
		intent.setClass(getActivity(), OrderDetailActivity.class);
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}



	private void confirmReceipt(String saleOrderId, Order order) {

		JSONObject object = new JSONObject();
		// The body carries only the new status, COMPLETED.
		JsonUtils.put(object,"saleOrderStatus","COMPLETED");
		StringEntity entity = null;

		try {
			entity = new StringEntity(object.toString());
		} catch (UnsupportedEncodingException e) {
		}

		// Shown before the request; ConfirmReceiptCallback hides it on either outcome.
		showLoading();

		ApiRequests.updateSaleOrder(entity, saleOrderId, new ConfirmReceiptCallback(this, order));

	}
}
