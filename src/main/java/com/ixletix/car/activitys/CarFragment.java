/*
 * Shows the cart inside the main tab host, mirroring the full-screen cart. Items come from
 * CartManager into the inherited items list, which is shared with the adapter and the swipe-menu
 * listeners, and deleting goes through a confirmation dialog that updates the store, the list and
 * the total. The tab host calls loadData when the cart tab is selected. A REFRESH_CAR_NOTICE
 * broadcast empties the list and shows the empty message without touching CartManager.
 */
package com.ixletix.car.activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.CartManager;
import app.base.LoadingFragment;
import app.cart.CartListAdapter;
import app.product.Product;
import app.util.CollectionUtils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixletix.fillorder.activitys.FillOrderActivity;
import com.ixletix.product.activitys.ProductDetailActivity;

import callback.CartListener;

import popup.CustomDialog;
import popup.DialogButtonListener;

import java.util.ArrayList;

public class CarFragment extends LoadingFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DialogButtonListener, CartListener {
    private SwipeMenuListView carListView;
    private CartListAdapter adapter;
    private TextView allPriceLabel;
    /**
     * Created and registered in onCreateView, unregistered in onDestroy.
     */
    private CarFragment.RefreshCarReceiver refreshCarReceiver;
    /**
     * Current delete confirmation, or null; both button handlers do nothing when it is null.
     */
    public Dialog dialog;
    /**
     * Chosen by the swipe menu's click listener before showDeleteDialog is called.
     */
    public Product selectedProduct;
    public Button checkoutButton;

    /**
     * Rounds down: 90 dp at density 1.5 gives 135 px. getResources needs the fragment to be
     * attached.
     */
    int dpToPx(int dp) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    /**
     * Shows CartManager's total formatted by Float.toString, so 8.0 becomes ¥8.0.
     */
    private void updatePriceLabel() {
        float totalPrice = CartManager.getTotalPrice();
        this.allPriceLabel.setText("¥" + Float.toString(totalPrice));
    }

    /**
     * The dialog is built on the host activity, with both buttons calling back into this fragment.
     */
    final void showDeleteDialog() {
        CustomDialog.CustomBuilder builder = new CustomDialog.CustomBuilder(this.getActivity());
        builder.setTitle("提示").setMessage("您确定删除该商品?").setNegativeButton("取消", this).setPositiveButton("确定", this);
        this.dialog = builder.create();
        this.dialog.show();
    }

    private void registerRefreshReceiver() {
        this.refreshCarReceiver = new CarFragment.RefreshCarReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFRESH_CAR_NOTICE");
        // Registered on the host activity, so it must also be unregistered through getActivity(),
        // as onDestroy does.
        this.getActivity().registerReceiver(this.refreshCarReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters on the layout's root are not applied.
        View view = inflater.inflate(com.ixletix.R.layout.fragment_car, null);
        // The adapter is built over the same list that loadData and the delete path change.
        this.adapter = new CartListAdapter(this.getActivity(), this.items);
        this.adapter.setListener(this);
        this.carListView = (SwipeMenuListView) view.findViewById(com.ixletix.R.id.car_list_view);
        this.carListView.setAdapter(this.adapter);
        this.carListView.setOnItemClickListener(this);
        this.loadingLayout = (LinearLayout) view.findViewById(com.ixletix.R.id.loading_aninamtion);
        this.loadingText = (TextView) view.findViewById(com.ixletix.R.id.loading_more);
        this.progressBar = (ProgressBar) view.findViewById(com.ixletix.R.id.loading_progress);
        this.contentLayout = (LinearLayout) view.findViewById(com.ixletix.R.id.reloading_aninamtion);
        this.titleText = (TextView) view.findViewById(com.ixletix.R.id.reloading_text);
        this.checkoutButton = (Button) view.findViewById(com.ixletix.R.id.checkout_btn);
        this.checkoutButton.setOnClickListener(this);
        this.allPriceLabel = (TextView) view.findViewById(com.ixletix.R.id.all_price_label);
        // Starts in the list state; no data is loaded here, and the tab host's selection triggers
        // loadData.
        this.showListState();
        this.registerRefreshReceiver();
        CarSwipeMenuCreator menuCreator = new CarSwipeMenuCreator(this);
        this.carListView.setMenuCreator(menuCreator);
        this.carListView.setOnMenuItemClickListener(new CarFragmentMenuItemClickListener(this));
        this.carListView.setOnSwipeListener(new CarFragmentSwipeListener(this));
        this.carListView.setOnMenuStateChangeListener(new CarFragmentMenuStateListener(this));
        this.carListView.setOnItemLongClickListener(new CarFragmentItemLongClickListener(this));
        return view;
    }

    /**
     * The adapter reports cart changes here; the argument is ignored and the total is reread.
     */
    @Override
    public void onCartChanged(int value) {
        this.updatePriceLabel();
    }

    /**
     * The list, loading and message views are toggled together so only one shows at a time.
     */
    public void showListState() {
        this.carListView.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.INVISIBLE);
        this.contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Called by RootFragmentActivity each time the cart tab is selected. With nothing loaded, it
     * shows the loading view, fills from CartManager and ends in the list or the empty message.
     * With rows present, it clears and refills, showing the message only if the store is now
     * empty. The total is updated in both cases.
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

    @Override
    public void onNegativeClick() {
        // Dismissing and clearing the field makes repeated cancels harmless.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void showLoadingState() {
        this.carListView.setVisibility(View.INVISIBLE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.INVISIBLE);
    }

    public void showEmptyState() {
        this.carListView.setVisibility(View.INVISIBLE);
        this.loadingLayout.setVisibility(View.INVISIBLE);
        this.contentLayout.setVisibility(View.VISIBLE);
        // The message view reuses its text view for the no-data notice.
        this.titleText.setText(com.ixletix.R.string.alert_not_data);
    }

    @Override
    public void onPositiveClick() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
            // The store is updated before the local list, by the product's remark; the adapter,
            // total and view state follow.
            CartManager.removeItem(this.selectedProduct.getRemark());
            this.items.remove(this.selectedProduct);
            this.adapter.notifyDataSetChanged();
            this.updatePriceLabel();
            this.selectedProduct = null;
            if (CollectionUtils.isEmpty(this.items)) {
                this.showEmptyState();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the same host activity used for registration; getActivity must still
        // be non-null at this point.
        this.getActivity().unregisterReceiver(this.refreshCarReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checkout opens the order form with nav titles and IS_BUY_NOW false, and the push
            // animation is applied to the host activity.
            case com.ixletix.R.id.checkout_btn:
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putString("NAV_BACK_TITLE", "新增地址");
                extras.putString("NAV_CENTER_TITLE", "请选择地址");
                extras.putBoolean("IS_BUY_NOW", false);
                intent.putExtras(extras);
                intent.setClass(this.getActivity(), FillOrderActivity.class);
                this.startActivity(intent);
                this.getActivity().overridePendingTransition(com.ixletix.R.anim.push_left_in, com.ixletix.R.anim.push_left_out);
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list has no header, so the position is the item's index.
        Product product = (Product) this.items.get(position);
        Intent intent = new Intent();
        intent.setClass(this.getActivity(), ProductDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("", product);
        extras.putString("NAV_BACK_TITLE", "寻味");
        extras.putString("NAV_CENTER_TITLE", "商品详情");
        extras.putBoolean("PRODUCT_DETAIL_IS_LOADING", false);
        intent.putExtras(extras);
        // The detail screen gets the product plus nav titles and PRODUCT_DETAIL_IS_LOADING set to
        // false.
        this.startActivity(intent);
        this.getActivity().overridePendingTransition(com.ixletix.R.anim.push_left_in, com.ixletix.R.anim.push_left_out);
    }

    public class RefreshCarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the cart view is cleared; CartManager is not touched here, so the next loadData
            // refills from the store.
            if (intent.getAction().equals("REFRESH_CAR_NOTICE")) {
                if (CollectionUtils.isNotEmpty(CarFragment.this.items)) {
                    CarFragment.this.items.clear();
                }

                // The adapter is notified even when the list was already empty, and the empty
                // message always follows.
                CarFragment.this.adapter.notifyDataSetChanged();
                CarFragment.this.showEmptyState();
            }

        }
    }
}
