/*
 * Lists the cached user's delivery addresses. loadAddresses sends searchAddresses, and
 * AddressLoadCallback hands the reply to showAddresses, which refills items, rewrites the stored
 * default address and picks the list or empty view. Row actions arrive in onAddressAction: edit
 * opens AddressEditActivity, while set-default and delete go to the server and reload through
 * AddressActionCallback. A receiver for ADD_MANAGE_REGET_DATA, registered in onCreate and
 * unregistered in onDestroy, also triggers a reload.
 */
package com.ixletix.mine.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixletix.R;

import app.adapter2.AddressListAdapter;
import app.api.ApiRequests;
import app.base.ItemInfo;
import app.base.LoadingActivity;
import app.callback.OnAddressActionListener;
import app.model3.Address;
import app.prefs.AddressStorage;
import app.user.User;
import app.util.JsonUtils;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 收货地址管理
 */
public class AddressManageActivity extends LoadingActivity implements
        View.OnClickListener, OnAddressActionListener {

    private LinearLayout backLinearLayout;
    private Button addButton;
    ListView listView;
    AddressListAdapter adapter;
    /**
     * Kept so that onDestroy can unregister the same instance that onCreate registered.
     */
    private AddressRegetReceiver regetReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_manage);

        String time = getIntent().getStringExtra("NAV_BACK_TITLE");
        timeText = (TextView) findViewById(R.id.nav_back_title);
        timeText.setText(time);

        String address = getIntent().getStringExtra("NAV_CENTER_TITLE");
        addressText = (TextView) findViewById(R.id.nav_center_title);
        addressText.setText(address);

        backLinearLayout = (LinearLayout) findViewById(R.id.nav_back_linear_layout);
        backLinearLayout.setOnClickListener(this);

        addButton = (Button) findViewById(R.id.add_address_btn);
        addButton.setOnClickListener(this);

        // The loading and empty views must be found before showLoadingLayout below, which sets
        // their visibility.
        loadingLayout = (LinearLayout) findViewById(R.id.loading_aninamtion);
        loadingText = (TextView) findViewById(R.id.loading_more);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);

        contentLayout = (LinearLayout) findViewById(R.id.reloading_aninamtion);
        titleText = (TextView) findViewById(R.id.reloading_text);

        adapter = new AddressListAdapter(this, items);
        // Row taps for set-default, edit and delete come back through onAddressAction.
        adapter.setListener(this);

        listView = (ListView) findViewById(R.id.address_list_view);
        listView.setAdapter(adapter);

        regetReceiver = new AddressRegetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ADD_MANAGE_REGET_DATA");
        // Stays registered until onDestroy, so the list reloads on the broadcast even while
        // another page is on top.
        registerReceiver(regetReceiver, filter);

        showLoadingLayout();
        loadAddresses();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(regetReceiver);
    }

    /**
     * 获取用户的地址列表
     */
    final void loadAddresses() {
        // Called from onCreate, from both callbacks and from the receiver; each reply arrives in
        // AddressLoadCallback.
        User user = User.getCachedUser();
        RequestParams params = new RequestParams();
        params.put("userId", user.getUserId());
        ApiRequests.searchAddresses(params, new AddressLoadCallback(this));
    }

    /**
     * 加载结果：默认地址写入缓存，没有默认地址时清除缓存
     */
    final void showAddresses(ArrayList list) {
        // items is changed in place rather than reassigned, and the adapter is notified
        // afterwards.
        items.clear();
        items.addAll(list);
        // Cleared first so that a list with no default leaves nothing stored; every default found
        // is then saved in list order.
        AddressStorage.clearAddress(this);
        for (Object o : list) {
            // Every element must be an Address, or the cast throws.
            Address address = (Address) o;
            if (address.isDefaultAddress()) {
                AddressStorage.saveAddress(this, address);
            }
        }
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            showEmpty();
        } else {
            showList();
        }
    }

    @Override
    public void onAddressAction(int action, ItemInfo item) {
        Address address = (Address) item;
        if (action == 1) {
            // 设为默认地址
            User user = User.getCachedUser();
            JSONObject json = new JSONObject();
            JsonUtils.put(json, "userId", user.getUserId());
            JsonUtils.put(json, "userAddressId", address.getAddressId());
            // Set-default and delete both reply through AddressActionCallback, which reloads the
            // list.
            ApiRequests.setDefaultAddress(toEntity(json), new AddressActionCallback(this));
        } else if (action == 2) {
            // 编辑地址
            openEditor(address);
        } else if (action == 3) {
            // 删除地址
            ApiRequests.deleteAddress(address.getAddressId(), new AddressActionCallback(this));
        }
    }

    /**
     * Turns JSON into a UTF-8 byte body; AddressEditActivity also uses it for add and update.
     */
    static ByteArrayEntity toEntity(JSONObject json) {
        ByteArrayEntity body = null;
        try {
            body = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available
        }
        return body;
    }

    private void openEditor(Address address) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("NAV_BACK_TITLE", "");
        bundle.putString("NAV_CENTER_TITLE", "");
        // Passing null leaves out the extra, which AddressEditActivity reads as adding a new
        // address.
        if (address != null) {
            bundle.putSerializable(AddressEditActivity.ADDRESS_KEY, address);
        }
        intent.putExtras(bundle);
        intent.setClass(this, AddressEditActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_linear_layout:
                this.finish();
                overridePendingTransition(R.anim.pop_left_in,
                        R.anim.pop_left_out);
                break;
            case R.id.add_address_btn:
                openEditor(null);
                break;
            default:
                break;
        }
    }

    /**
     * Each show method leaves exactly one of the list, loading view and empty view visible;
     * INVISIBLE keeps their space in the layout.
     */
    public void showLoadingLayout() {
        listView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    public void showEmpty() {
        listView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        // Used both for a truly empty list and for a failed load with nothing shown.
        titleText.setText(R.string.alert_not_data);
    }

    public void showList() {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 新增或修改地址后重新加载
     */
    public class AddressRegetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // As a non-static inner class, the receiver runs loadAddresses on the activity that
            // registered it.
            if ("ADD_MANAGE_REGET_DATA".equals(intent.getAction())) {
                loadAddresses();
            }
        }
    }
}
