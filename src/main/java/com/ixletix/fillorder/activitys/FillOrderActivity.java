/*
 * Assembles the checkout list for an order and posts the order to the server. loadOrderItems fills
 * the items list with the stored address, the stored note and either one buy-now Product or the
 * whole cart, and records the ordered products in selectedItems and the total in saleAmount.
 * onResume clears and rebuilds the list so changes made on the address and note screens show on
 * return. submitOrder turns the address, note, saleAmount and selectedItems into a JSON body for
 * ApiRequests.createSaleOrder. A receiver registered in onCreate closes the screen when the pay
 * page broadcasts its close action, and onDestroy clears the stored note and unregisters that
 * receiver.
 */
package com.ixletix.fillorder.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletix.R;
import com.ixletix.RootApplication;
import com.ixletix.login.LoginActivity;
import com.ixletix.mine.activitys.AddressManageActivity;

import app.order.ui.FillOrderAdapter;
import app.api.ApiRequests;
import app.api.CartManager;
import app.base.LoadingActivity;
import dialog.LoadingDialogHelper;
import app.model3.Address;
import app.model3.EmptyModel;
import app.model3.MineItem;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import model.Order;
import app.prefs.AddressStorage;
import app.prefs.NoteStorage;
import app.product.Product;
import app.product.ProductSpec;
import app.user.User;
import app.util.CollectionUtils;
import app.util.JsonUtils;
import app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FillOrderActivity extends LoadingActivity implements
		OnClickListener, OnItemClickListener {

	private LinearLayout navBackLayout;

	/** 确认下单按钮 */
	private Button checkoutBtn;

	/** 需要下单的商品，这个可能是购物车的，也可以是立即购买的 */
	private ArrayList selectedItems = new ArrayList();

	/** 填写订单的列表 */
	private ListView orderListView;

	/** 显示全部的结算的价格 */
	private TextView allPriceLabel;

	/** 填写订单的Adapter */
	private FillOrderAdapter orderAdapter;

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.nav_back_linear_layout:
			finish();
			overridePendingTransition(R.anim.pop_left_in, R.anim.pop_left_out);
			break;

		case R.id.checkout_btn:
			// 提交订单
			submitOrder();
			break;

		default:
			break;
		}
	}

	/**
	 * Total as a decimal string, reset by updateTotalPrice on every loadOrderItems and sent as
	 * saleAmount by submitOrder and inside openPayOrder's Order.
	 */
	private String saleAmount;

	/**
	 * Builds the Order for PayOrderActivity from the server order id and the current saleAmount,
	 * and passes this screen's centre title as that page's back title.
	 */
	void openPayOrder(String saleOrderId) {
		Order order = new Order();
		order.setSaleOrderId(saleOrderId);
		order.setSaleAmount(saleAmount);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("", order);
		bundle.putString("NAV_BACK_TITLE", addressText.getText().toString());
		bundle.putString("NAV_CENTER_TITLE", "");
		intent.putExtras(bundle);
		intent.setClass(FillOrderActivity.this, PayOrderActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Stores Float.toString(price), so 12.5f becomes "12.5", which is shown in the total label and
	 * later posted as saleAmount.
	 */
	private void updateTotalPrice(boolean isBuyNow, float price) {
		if (isBuyNow) {
			saleAmount = Float.toString(price);
			allPriceLabel.setText("" + saleAmount);
		} else {
			saleAmount = Float.toString(price);
			allPriceLabel.setText("" + saleAmount);
		}
	}

	/**
	 * 加载地址、备注和商品等列表数据，没有地址的时候，显示一个创建地址的行
	 */
	private void loadOrderItems() {

		// Rows are appended in a fixed order: address (0), spacer (1), type-3 row (2), note (3),
		// spacer (4), then products and a type-5 row; onItemClick relies on positions 0 and 3.
		Address address = AddressStorage.loadAddress(RootApplication
				.getInstance().getApplicationContext());
		// With no stored address a type-0 placeholder row takes its place; otherwise a type-2 row
		// shows name, phone, and the host and detail joined with no separator.
		if (address == null) {
			MineItem model1 = new MineItem();
			model1.setTitle("");
			model1.setType(0);
			items.add(model1);
		} else {

			MineItem model1 = new MineItem();
			model1.setTitle(address.getName());
			model1.setLabel(address.getMobilePhone());
			model1.setType(2);

			model1.setSubtitle(address.getAddressHost()
					+ address.getAddressDetail());
			items.add(model1);

		}

		// 空行
		EmptyModel emptyModel0 = new EmptyModel();
		emptyModel0.setType(1);
		items.add(emptyModel0);

		MineItem model2 = new MineItem();
		model2.setType(3);
		items.add(model2);

		String note = NoteStorage.getNote(this);
		// 备注
		MineItem remarkItem = new MineItem();
		remarkItem.setTitle("");
		if (StringUtils.isEmpty(note)) {
			remarkItem.setLabel("");
		} else {
			remarkItem.setLabel(note);
		}
		remarkItem.setType(0);
		items.add(remarkItem);

		// 空行
		EmptyModel emptyModel = new EmptyModel();
		emptyModel.setType(1);
		items.add(emptyModel);

		// Buy-now mode orders only the Product passed in the extra; otherwise every item in
		// CartManager is ordered.
		boolean isBuyNow = getIntent().getBooleanExtra("IS_BUY_NOW", false);
		if (isBuyNow) {

			Product product = (Product) getIntent().getSerializableExtra("");
			// Item type 4 is set on every product row, here and for cart products below, and the
			// same object goes into selectedItems for buildOrderItemsJson.
			product.setItemType(4);
			items.add(product);
			selectedItems.add(product);

			MineItem model3 = new MineItem();
			model3.setType(5);
			items.add(model3);

			// 更新价格
			updateTotalPrice(isBuyNow, Float.valueOf(product.getPrice()));

		} else {
			// 购物车列表的商品
			ArrayList<Product> products = CartManager.getAllItems();

			// An empty cart adds no product rows, but the type-5 row and the cart total are still
			// set.
			if (CollectionUtils.isNotEmpty(products)) {
				for (Product product : products) {
					product.setItemType(4);
					items.add(product);
					selectedItems.add(product);
				}
			}

			MineItem model3 = new MineItem();
			model3.setType(5);
			items.add(model3);

			updateTotalPrice(isBuyNow, CartManager.getTotalPrice());
		}
	}

	private void submitOrder() {
		Address address = AddressStorage.loadAddress(RootApplication
				.getInstance().getApplicationContext());
		// Without a stored address only the dialog is shown and no request is made.
		if (address == null) {

			LoadingDialogHelper.create(this, "").show();

		} else {
			String name = address.getName();
			String mobilePhone = address.getMobilePhone();
			String addressHost = address.getAddressHost();
			String addressDetail = address.getAddressDetail();
			// 使用缓存的用户
			User cachedUser = User.getCachedUser();

			JSONObject jsonObject = new JSONObject();
			// saleAmount is the value from the last loadOrderItems, so it matches the products
			// currently listed.
			JsonUtils.put(jsonObject, "userId", cachedUser.getUserId());
			JsonUtils.put(jsonObject, "saleAmount", saleAmount);
			JsonUtils.put(jsonObject, "receiveName", name);
			JsonUtils.put(jsonObject, "receiveCellphone", mobilePhone);
			JsonUtils.put(jsonObject, "receiveAddress", addressHost);
			JsonUtils.put(jsonObject, "receiveAddressDetail", addressDetail);

			String note = NoteStorage.getNote(this);
			
			if (StringUtils.isNotEmpty(note)) {
				JsonUtils.put(jsonObject, "note", note);
			}
			// 订单状态
			JsonUtils.put(jsonObject, "saleOrderStatus", "WAIT_PAY");
			// 支付方式
			JsonUtils.put(jsonObject, "orderPayType", "ONELINE_PAY");

			// 下单的商品
			JSONArray orderItemsArray = buildOrderItemsJson();
			if (orderItemsArray != null) {
				JsonUtils.putRaw(jsonObject, "saleOrderItems",
						orderItemsArray);
			}

			ByteArrayEntity entity = null;
			try {

				String json = jsonObject.toString();
				// UTF-8 is supported on every Java platform, so the catch leaves entity null only
				// in theory.
				entity = new ByteArrayEntity(json.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
			}

			// The loading dialog from createLoadingDialog is shown before the request;
			// CreateOrderCallback receives the outcome.
			this.showLoading();
			// 提交订单，等待回调
			ApiRequests.createSaleOrder(entity, new CreateOrderCallback(this));

		}
	}

	/**
	 * Turns each selected product into productId, productSpecId and quantity taken from its chosen
	 * spec, skipping products with no specs. For example, specs [A, B] with selected index 1 and
	 * quantity 2 give B's product id, B's spec id and "2". An index outside the spec list throws
	 * IndexOutOfBoundsException.
	 */
	private JSONArray buildOrderItemsJson() {
		JSONArray orderItemsArray = new JSONArray();

		for (int i = 0; i < selectedItems.size(); i++) {
			Product product = (Product) selectedItems.get(i);

			List<ProductSpec> specs = product.getSpecs();
			if (CollectionUtils.isNotEmpty(specs)) {
				ProductSpec productSpec = specs.get(product.getSelectedSpecIndex());
				if (productSpec != null) {
					JSONObject orderItemJSON = new JSONObject();

					JsonUtils.put(orderItemJSON, "productId",
							productSpec.getProductId());
					JsonUtils.put(orderItemJSON, "productSpecId",
							productSpec.getSpecId());
					JsonUtils.put(orderItemJSON, "quantity",
							String.valueOf(product.getQuantity()));

					orderItemsArray.put(orderItemJSON);
				}
			}
		}

		return orderItemsArray;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_order);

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

		checkoutBtn = (Button) findViewById(R.id.checkout_btn);
		checkoutBtn.setOnClickListener(this);

		// 总共结算的价格
		allPriceLabel = (TextView) findViewById(R.id.all_price_label);

		// 加载地址、备注和商品
		loadOrderItems();

		// The adapter wraps the same items list that loadOrderItems filled, so later clears and
		// reloads need only notifyDataSetChanged.
		orderListView = (ListView) findViewById(R.id.list);
		orderAdapter = new FillOrderAdapter(this, items);
		orderListView.setAdapter(orderAdapter);
		orderListView.setOnItemClickListener(this);

		createLoadingDialog();

		// Pairs with the unregisterReceiver call in onDestroy.
		registerCloseReceiver();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// 清空备注
		NoteStorage.clearNote(this);
		
		// Clearing the note above means the next order starts without it; the receiver registered
		// in onCreate is released here.
		unregisterReceiver(closeReceiver);

	}

	private CloseReceiver closeReceiver;

	private class CloseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			// The action matches the one PayOrderActivity.closePayPage broadcasts, so leaving the
			// pay page also closes this screen.
			if (action.equals("COLSE_FIIL_ORDER_VIEW_TAG")) {

				finish();
				overridePendingTransition(R.anim.pop_left_in,
						R.anim.pop_left_out);

			}

		}

	}

	private void registerCloseReceiver() {
		closeReceiver = new CloseReceiver();
		IntentFilter msgFilter = new IntentFilter();
		msgFilter.addAction("COLSE_FIIL_ORDER_VIEW_TAG");
		registerReceiver(closeReceiver, msgFilter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 打开收货地址的编辑

		if (position == 0) {

			// Position 0 is the address row; address editing needs a signed-in user, otherwise the
			// login screen opens.
			if (User.isLoggedIn()) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("NAV_BACK_TITLE", addressText.getText()
						.toString());
				bundle.putString("NAV_CENTER_TITLE", "");
				intent.putExtras(bundle);
				intent.setClass(FillOrderActivity.this,
						AddressManageActivity.class);
				startActivity(intent);

				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				navigateToLogin();
			}

		} else if (position == 3) {

			// Position 3 is the note row; AddNoteActivity saves the note, and onResume shows it on
			// return.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("NAV_BACK_TITLE", addressText.getText().toString());
			bundle.putString("NAV_CENTER_TITLE", "");
			intent.putExtras(bundle);
			intent.setClass(FillOrderActivity.this, AddNoteActivity.class);

			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

	}

	private void navigateToLogin() {
		Intent intent = new Intent();
		intent.setClass(FillOrderActivity.this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.present_up_in, R.anim.present_up_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both lists are emptied before reloading so rows and products are not duplicated;
		// onResume also runs right after onCreate, so the list is built twice on first show.
		if (CollectionUtils.isNotEmpty(items)) {
			items.clear();
		}
		
		if (CollectionUtils.isNotEmpty(selectedItems)) {
			selectedItems.clear();
		}

		loadOrderItems();
		orderAdapter.notifyDataSetChanged();

	}

}
