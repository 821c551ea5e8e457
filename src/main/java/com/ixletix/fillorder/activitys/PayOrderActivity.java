/*
 * Shows the amount of the Order passed in by FillOrderActivity and starts an Alipay SDK payment
 * for it. On the pay button, startAlipayPay checks the merchant constants, builds a quoted
 * key=value order string, signs it through SignUtils, URL-encodes just the signature, appends sign
 * and sign_type, and hands the result to AlipayRunnable on a new thread. markWaitingForShipment
 * posts the WAIT_SEND status for the order's server id. closePayPage, run from the back button,
 * tears down the checkout flow by broadcast.
 */
package com.ixletix.fillorder.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ixletix.R;

import app.api.ApiRequests;
import app.api.CartManager;
import app.base.LoadingActivity;
import cz.msebera.android.httpclient.entity.StringEntity;
import model.Order;
import app.util.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * 支付订单
 */
public class PayOrderActivity extends LoadingActivity implements OnClickListener {

	private LinearLayout navBackLayout;
	/** 需要支付的订单 */
	private Order order;

	/** 代表的总价 */
	private TextView orderAllPrice;

	/** 实际支付的价格 */
	private TextView orderPayAllPrice;

	/** 支付按钮 */
	private Button payBtn;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.nav_back_linear_layout:
			closePayPage();
			break;

		case R.id.pay_btn:
			startAlipayPay();
			break;
		default:
			break;
		}
	}

	/**
	 * Finishes, empties the cart and broadcasts four actions: the first matches
	 * FillOrderActivity's CloseReceiver, and the others are for the order list, the cart screen
	 * and the cart count.
	 */
	final void closePayPage() {
		finish();
		overridePendingTransition(R.anim.pop_left_in, R.anim.pop_left_out);
		CartManager.clear();

		// 通知 填写订单页面关闭
		Intent topIntent = new Intent();
		topIntent.setAction("COLSE_FIIL_ORDER_VIEW_TAG");
		sendBroadcast(topIntent);

		// 通知 订单页面关闭
		Intent orderIntent = new Intent();
		orderIntent.setAction("COLSE_ORDER_VIEW_TAG");
		sendBroadcast(orderIntent);

		// 通知 购物车页面关闭
		Intent carIntent = new Intent();
		carIntent.setAction("COLSE_CAR_VIEW_TAG");
		sendBroadcast(carIntent);
		
		// 通知 刷新购物车数量
		Intent refershCarIntent = new Intent();
		refershCarIntent.setAction("REFRESH_CAR_NOTICE");
		sendBroadcast(refershCarIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order);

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
		// Read under the same extra key that FillOrderActivity.openPayOrder uses; its sale amount
		// fills both price labels.
		order = (Order) getIntent().getSerializableExtra("");

		orderAllPrice = (TextView) findViewById(R.id.order_all_price);
		orderAllPrice.setText("" + order.getSaleAmount());

		orderPayAllPrice = (TextView) findViewById(R.id.order_pay_all_price);
		orderPayAllPrice.setText("" + order.getSaleAmount());

		payBtn = (Button) findViewById(R.id.pay_btn);
		payBtn.setOnClickListener(this);
	}

	// 商户PID
	public static final String PARTNER = "";
	// 商户收款账号
	public static final String SELLER = "";
	// 商户私钥
	public static final String RSA_PRIVATE = "";
	// 支付宝公钥
	public static final String RSA_PUBLIC = "";

	static final int PAY_SDK_FLAG = 1;

	@SuppressLint("HandlerLeak")
	Handler payHandler = new PayHandler(this);

	/**
	 * Creates a PayTask only to read the SDK version and show it in a toast.
	 */
	public void showPayVersion() {
		PayTask payTask = new PayTask(PayOrderActivity.this);

		String version = payTask.getVersion();
		Toast.makeText(PayOrderActivity.this, version, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String signTypeParam() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 * @param subject
	 *            商品标题
	 * @param body
	 *            商品描述
	 * @param price
	 *            商品价格
	 */
	private String buildOrderInfo(String subject, String body, String price) {
		// 签约合作者身份ID&签约卖家支付宝账号&商户网站唯一订单号&商品名称&商品详情&商品的价格&服务器异步通知页面路径&接口名称&支付类型&参数字符集&设置未付款交易的超时时间
		StringBuilder orderInfo = new StringBuilder();

		// 合作者身份ID
		orderInfo.append("partner=\"" + PARTNER + "\"");

		// 卖家支付宝账号
		orderInfo.append("&seller_id=\"" + SELLER + "\"");

		// 订单号
		String orderId = generateOutTradeNo();
		// A new out_trade_no is generated on every call, so each payment attempt carries a
		// different number.
		orderInfo.append("&out_trade_no=\"" + orderId + "\"");

		// 商品名称
		orderInfo.append("&subject=\"" + subject + "\"");

		// 商品详情
		orderInfo.append("&body=\"" + body + "\"");

		// 商品金额
		orderInfo.append("&total_fee=\"" + price + "\"");

		// 服务器异步通知页面路径
		orderInfo.append("&notify_url=\"http://notify.msp.hk/notify.htm\"");

		// 接口名称， 固定值
		orderInfo.append("&service=\"mobile.securitypay.pay\"");

		// 支付类型， 固定值
		orderInfo.append("&payment_type=\"1\"");

		// 参数字符集，固定为utf-8
		orderInfo.append("&_input_charset=\"utf-8\"");

		// 设置未付款交易的超时时间
		orderInfo.append("&it_b_pay=\"30m\"");

		// 支付完成后跳转页面的路径
		orderInfo.append("&return_url=\"m.alipay.com\"");

		// Every value is wrapped in double quotes and joined by &, so subject X and price 12.5
		// give ...&subject="X"...&total_fee="12.5"...
		return orderInfo.toString();
	}

	/**
	 * get the out_trade_no for an order. 获取外部订单号
	 * 
	 */
	private String generateOutTradeNo() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("",
				Locale.getDefault());
		Date date = new Date();
		String key = dateFormat.format(date);

		Random r = new Random();
		key += r.nextInt();
		// Appends a random int, which may be negative and add a '-', to the formatted date and
		// keeps the first 15 characters; substring throws StringIndexOutOfBoundsException if the
		// combined text is shorter.
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	private String sign(String content) {
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * 通知服务器订单已支付，状态改为等待发货
	 */
	final void markWaitingForShipment() {

		// Only the status field is sent; the order is identified by the server id passed to
		// updateSaleOrder.
		JSONObject jsonObject = new JSONObject();
		JsonUtils.put(jsonObject, "saleOrderStatus", "WAIT_SEND");
		StringEntity entity = null;
		try {
			// If construction throws, entity stays null and is still passed on.
			entity = new StringEntity(jsonObject.toString());
		} catch (UnsupportedEncodingException e) {
		}

		ApiRequests.updateSaleOrder(entity, order.getSaleOrderId(),
				new UpdateOrderCallback(PayOrderActivity.this));

	}

	public void startAlipayPay() {

		// Any unset merchant constant stops here with an alert, before an order string is built or
		// signed.
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE)
				|| TextUtils.isEmpty(SELLER)) {
			new AlertDialog.Builder(this)
					.setTitle("")
					.setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("",
							new ConfirmClickListener(this))
					.show();
			return;
		}

		// 订单
		String orderInfo = buildOrderInfo("示例商店订单", "", order.getSaleAmount());

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// On failure the unencoded signature is used.
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ signTypeParam();

		Runnable payRunnable = new AlipayRunnable(this, payInfo);

		// 在子线程中发起支付
		Thread payThread = new Thread(payRunnable);
		// The payment call runs on its own thread, and startAlipayPay returns at once.
		payThread.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
