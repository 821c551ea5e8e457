/*
 * Shows the shopping cart as a full screen: items are copied from CartManager into the inherited
 * items list, which the adapter shares and the swipe-menu listeners index. A row's swipe menu
 * records the product and opens a confirmation; confirming removes it from CartManager and the
 * list and refreshes the total. The screen switches among list, loading and empty views. It
 * finishes on back or when a COLSE_CAR_VIEW_TAG broadcast arrives.
 */
package com.ixletix.car.activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.CartManager;
import app.base.LoadingActivity;
import app.cart.CartListAdapter;
import app.product.Product;
import app.util.CollectionUtils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixletix.R;
import com.ixletix.fillorder.activitys.FillOrderActivity;
import com.ixletix.product.activitys.ProductDetailActivity;

import callback.CartListener;

import popup.CustomDialog;
import popup.DialogButtonListener;

import java.util.ArrayList;

public class CarActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DialogButtonListener, CartListener {
    private LinearLayout navBackLayout;
    private SwipeMenuListView carListView;
    private CartListAdapter adapter;
    private TextView allPriceLabel;
    private CarActivity.CloseCarReceiver closeCarReceiver;
    /**
     * Set by CarMenuItemClickListener before the dialog opens; onPositiveClick reads and clears
     * it, so it must be non-null whenever the delete dialog is showing.
     */
    public Product selectedProduct;
    public Button checkoutButton;
    /**
     * The open delete confirmation, or null; the button callbacks act only while it is set.
     */
    public Dialog dialog;

    /**
     * Converts density-independent pixels to pixels, truncating: 90 dp at density 2.0 gives 180
     * px. CarMenuCreator uses it for the delete button width.
     */
    int dpToPx(int dp) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    /**
     * Package-private so the menu click listener can call it after setting selectedProduct; both
     * buttons report back to this activity.
     */
    final void showDeleteDialog() {
        CustomDialog.CustomBuilder builder = new CustomDialog.CustomBuilder(this);
        builder.setTitle("提示").setMessage("您确定删除该商品?").setNegativeButton("取消", this).setPositiveButton("确定", this);
        this.dialog = builder.create();
        this.dialog.show();
    }

    private void updatePriceLabel() {
        // The total comes from CartManager, not from the visible list; Float.toString means 12.5
        // shows as ¥12.5 and 10 as ¥10.0.
        float totalPrice = CartManager.getTotalPrice();
        this.allPriceLabel.setText("¥" + Float.toString(totalPrice));
    }

    private void registerCloseReceiver() {
        this.closeCarReceiver = new CarActivity.CloseCarReceiver();
        IntentFilter filter = new IntentFilter();
        // The broadcast must use exactly this action string to close the screen.
        filter.addAction("COLSE_CAR_VIEW_TAG");
        this.registerReceiver(this.closeCarReceiver, filter);
    }

    /**
     * Fired by the adapter, which got this activity as its listener; the value is ignored and the
     * total is recomputed.
     */
    @Override
    public void onCartChanged(int value) {
        this.updatePriceLabel();
    }

    @Override
    public void onNegativeClick() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }

    }

    @Override
    public void onPositiveClick() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
            // Removal goes to the store first, keyed by the product's remark, then to the shared
            // list, keeping the rows and the total in step.
            CartManager.removeItem(this.selectedProduct.getRemark());
            this.items.remove(this.selectedProduct);
            this.adapter.notifyDataSetChanged();
            this.updatePriceLabel();
            this.selectedProduct = null;
            // Deleting the last row switches to the empty view.
            if (CollectionUtils.isEmpty(this.items)) {
                this.showEmptyState();
            }
        }

    }

    /**
     * Each of the three view states makes exactly one of the list, loading and message views
     * visible.
     */
    public void showLoadingState() {
        this.carListView.setVisibility(View.INVISIBLE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkout_btn:
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                // Checkout opens the order form with its nav titles and IS_BUY_NOW set to false;
                // the push animation pairs with the pop animation used when leaving.
                extras.putString("NAV_BACK_TITLE", "新增地址");
                extras.putString("NAV_CENTER_TITLE", "请选择地址");
                extras.putBoolean("IS_BUY_NOW", false);
                intent.putExtras(extras);
                intent.setClass(this, FillOrderActivity.class);
                this.startActivity(intent);
                this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.nav_back_linear_layout:
                // Back from the nav bar finishes with the reverse slide.
                this.finish();
                this.overridePendingTransition(R.anim.pop_left_in, R.anim.pop_left_out);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_car);
        // Nav bar titles come from the extras the caller supplied; the inherited timeText and
        // addressText fields hold those views.
        String backTitle = this.getIntent().getStringExtra("NAV_BACK_TITLE");
        this.timeText = (TextView) this.findViewById(R.id.nav_back_title);
        this.timeText.setText(backTitle);
        String centerTitle = this.getIntent().getStringExtra("NAV_CENTER_TITLE");
        this.addressText = (TextView) this.findViewById(R.id.nav_center_title);
        this.addressText.setText(centerTitle);
        this.navBackLayout = (LinearLayout) this.findViewById(R.id.nav_back_linear_layout);
        this.navBackLayout.setOnClickListener(this);
        // The adapter wraps the same list this activity mutates, so each change needs
        // notifyDataSetChanged.
        this.adapter = new CartListAdapter(this, this.items);
        this.adapter.setListener(this);
        this.carListView = (SwipeMenuListView) this.findViewById(R.id.car_list_view);
        this.carListView.setAdapter(this.adapter);
        this.carListView.setOnItemClickListener(this);
        this.loadingLayout = (LinearLayout) this.findViewById(R.id.loading_aninamtion);
        this.loadingText = (TextView) this.findViewById(R.id.loading_more);
        this.progressBar = (ProgressBar) this.findViewById(R.id.loading_progress);
        this.contentLayout = (LinearLayout) this.findViewById(R.id.reloading_aninamtion);
        this.titleText = (TextView) this.findViewById(R.id.reloading_text);
        this.checkoutButton = (Button) this.findViewById(R.id.checkout_btn);
        this.checkoutButton.setOnClickListener(this);
        this.allPriceLabel = (TextView) this.findViewById(R.id.all_price_label);
        // Registered here and unregistered in onDestroy; the two must stay paired.
        this.registerCloseReceiver();
        // The list state is shown first, and loadData then picks the final state.
        this.showListState();
        CarMenuCreator menuCreator = new CarMenuCreator(this);
        this.carListView.setMenuCreator(menuCreator);
        this.carListView.setOnMenuItemClickListener(new CarMenuItemClickListener(this));
        this.carListView.setOnSwipeListener(new CarSwipeListener(this));
        this.carListView.setOnMenuStateChangeListener(new CarMenuStateListener(this));
        this.carListView.setOnItemLongClickListener(new CarItemLongClickListener(this));
        this.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.closeCarReceiver);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list has no header, so the position is the item's index.
        Product product = (Product) this.items.get(position);
        Intent intent = new Intent();
        intent.setClass(this, ProductDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("", product);
        extras.putString("NAV_BACK_TITLE", "寻味");
        extras.putString("NAV_CENTER_TITLE", "商品详情");
        extras.putBoolean("PRODUCT_DETAIL_IS_LOADING", false);
        intent.putExtras(extras);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void showEmptyState() {
        this.carListView.setVisibility(View.INVISIBLE);
        this.loadingLayout.setVisibility(View.INVISIBLE);
        this.contentLayout.setVisibility(View.VISIBLE);
        this.titleText.setText(R.string.alert_not_data);
    }

    public void showListState() {
        this.carListView.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.INVISIBLE);
        this.contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilds items from CartManager. On an empty list it shows the loading view, then the list
     * or the empty message; otherwise it clears and refills without the loading view. Either way
     * the total is refreshed. For example, three stored items and an empty list end in the list
     * view with three rows.
     */
    public void loadData() {
        if (this.items.size() == 0) {
            this.showLoadingState();
            ArrayList cartItems = CartManager.getAllItems();
            if (CollectionUtils.isNotEmpty(cartItems)) {
                this.items.addAll(cartItems);
            }

            if (CollectionUtils.isNotEmpty(this.items)) {
                this.showListState();
                this.adapter.notifyDataSetChanged();
            } else {
                this.showEmptyState();
            }
        } else {
            this.items.clear();
            ArrayList cartItems = CartManager.getAllItems();
            if (CollectionUtils.isNotEmpty(cartItems)) {
                this.items.addAll(cartItems);
            }

            if (CollectionUtils.isNotEmpty(this.items)) {
                this.adapter.notifyDataSetChanged();
            } else {
                this.showEmptyState();
            }
        }

        this.updatePriceLabel();
    }

    private class CloseCarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action leaves the screen open.
            if (intent.getAction().equals("COLSE_CAR_VIEW_TAG")) {
                CarActivity.this.finish();
                CarActivity.this.overridePendingTransition(R.anim.pop_left_in, R.anim.pop_left_out);
            }

        }
    }
}
