/*
 * Shows one order's details in an XListView with pull refresh and load-more turned off.
 * initOrderItems reads the Order passed as a serializable extra and flattens it into the inherited
 * items list: six type-0 rows, one type-1 row, then the order's products. OrderDetailAdapter
 * renders that list, header titles come from intent extras, and the back button closes the screen.
 */
package com.ixletix.order.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.openlibs.refresh.XListView;
import com.ixletix.R;

import app.base.LoadingActivity;
import app.util.CollectionUtils;
import app.util.CommonUtils;
import app.util.StringUtils;
import model.Order;
import model.OrderDetailItem;
import order.list.OrderDetailAdapter;

import java.util.ArrayList;

public class OrderDetailActivity extends LoadingActivity implements
		View.OnClickListener {

	private OrderDetailAdapter adapter;

	private LinearLayout backLayout = null;
	private XListView listView;

	private String receivePhone;

	/**
	 * Init the order items.
	 */
	private void initOrderItems() {
		// The extra key here must match the one WaitCommentsFragment.onItemClick uses with
		// putSerializable.
		Order order = (Order) getIntent().getSerializableExtra("");
		this.receivePhone = order.getReceivePhone();

		OrderDetailItem detailItem = new OrderDetailItem();
		detailItem.setName("");
		// Rows built below, up to the note row, all use type 0.
		detailItem.setType(0);
		detailItem.setValue(order.getSaleOrderId());
		items.add(detailItem);

		OrderDetailItem detailItem1 = new OrderDetailItem();
		detailItem1.setName("");
		detailItem1.setType(0);
		detailItem1.setValue(order.getSaleOrderStatus());
		items.add(detailItem1);

		OrderDetailItem detailItem2 = new OrderDetailItem();
		detailItem2.setName("");
		detailItem2.setType(0);
		detailItem2.setValue(order.getReceiveName());
		items.add(detailItem2);

		OrderDetailItem detailItem3 = new OrderDetailItem();
		detailItem3.setName("");
		detailItem3.setType(0);
		detailItem3.setValue(order.getReceiveCellphone());
		items.add(detailItem3);

		OrderDetailItem detailItem4 = new OrderDetailItem();
		detailItem4.setName("");
		detailItem4.setType(0);
		// The address and its detail are joined with no separator; string concatenation turns a
		// null part into the text "null".
		detailItem4.setValue((order.getReceiveAddress())
				+ (order.getReceiveAddressDetail()));
		items.add(detailItem4);

		OrderDetailItem detailItem5 = new OrderDetailItem();
		detailItem5.setName("");
		detailItem5.setType(0);
		if (StringUtils.isEmpty(order.getNote()))
			detailItem5.setValue("");
		else
			detailItem5.setValue(order.getNote());
		items.add(detailItem5);

		// This row carries only a type, with no name or value, and sits between the order fields
		// and the product entries.
		OrderDetailItem detailItem6 = new OrderDetailItem();
		detailItem6.setType(1);
		items.add(detailItem6);

		// Products come after the fixed rows, so the list mixes OrderDetailItem rows with product
		// objects.
		ArrayList products = order.getProducts();
		if (CollectionUtils.isNotEmpty(products))
			items.addAll(products);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back_linear_layout:
			finish();
			overridePendingTransition(R.anim.pop_left_in, R.anim.pop_left_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// initOrderItems runs before the adapter is created, so every row is in the list when it
		// is first drawn.
		initOrderItems();
		String title = this.getIntent().getStringExtra("NAV_BACK_TITLE");
		this.timeText = ((TextView) findViewById(R.id.nav_back_title));
		this.timeText.setText(title);
		title = this.getIntent().getStringExtra("NAV_CENTER_TITLE");
		this.addressText = ((TextView) findViewById(R.id.nav_center_title));
		this.addressText.setText(title);
		this.backLayout = (LinearLayout) findViewById(R.id.nav_back_linear_layout);
		this.backLayout.setOnClickListener(this);

		this.adapter = new OrderDetailAdapter(this, items);
		this.listView = (XListView) findViewById(R.id.order_detail_list_view);
		// Both pull gestures are off: the rows come from the intent and nothing on this screen
		// reloads them.
		this.listView.setPullLoadEnable(false);
		this.listView.setPullRefreshEnable(false);
		this.listView.setAdapter(this.adapter);
		this.listView.setRefreshTime(CommonUtils.getCurrentTime());
	}

}
