/*
 * Form for one delivery address: started with an Address extra it edits that address, and without
 * one it adds a new address. The area is picked on SelectAreaActivity, and on return onResume
 * shows any area name found in AreaStorage. Saving reads all four fields plus the cached user id
 * into JSON and sends it with addAddress or updateAddress, both answered by AddressSaveCallback.
 */
package com.ixletix.mine.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletix.R;

import app.api.ApiRequests;
import app.base.LoadingActivity;
import app.model3.Address;
import app.prefs.AreaStorage;
import app.user.User;
import app.util.JsonUtils;
import app.util.StringUtils;

import org.json.JSONObject;

/**
 * 新增、编辑收货地址
 */
public class AddressEditActivity extends LoadingActivity implements
        View.OnClickListener {

    /** 编辑时传入的地址 */
    public static final String ADDRESS_KEY = "ADDRESS_MODEL";

    private LinearLayout backLinearLayout;
    private Button saveButton;
    EditText nameEditText;
    EditText phoneEditText;
    TextView areaTextView;
    EditText detailEditText;
    /** 为空时新增 */
    private Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_edit);

        String time = getIntent().getStringExtra("NAV_BACK_TITLE");
        timeText = (TextView) findViewById(R.id.nav_back_title);
        timeText.setText(time);

        String center = getIntent().getStringExtra("NAV_CENTER_TITLE");
        addressText = (TextView) findViewById(R.id.nav_center_title);
        addressText.setText(center);

        backLinearLayout = (LinearLayout) findViewById(R.id.nav_back_linear_layout);
        backLinearLayout.setOnClickListener(this);

        saveButton = (Button) findViewById(R.id.save_address_btn);
        saveButton.setOnClickListener(this);

        nameEditText = (EditText) findViewById(R.id.address_name_edit_text);
        phoneEditText = (EditText) findViewById(R.id.address_phone_edit_text);
        areaTextView = (TextView) findViewById(R.id.address_area_text_view);
        areaTextView.setOnClickListener(this);
        detailEditText = (EditText) findViewById(R.id.address_detail_edit_text);

        // Cleared before the fields are filled, so onResume, which runs after onCreate, cannot
        // replace the address's own area with a name left over from before this page.
        AreaStorage.clearAreaName(this);

        // AddressManageActivity.openEditor adds this extra only for an existing address.
        address = (Address) getIntent().getSerializableExtra(ADDRESS_KEY);
        if (address != null) {
            nameEditText.setText(address.getName());
            phoneEditText.setText(address.getMobilePhone());
            areaTextView.setText(address.getAddressHost());
            detailEditText.setText(address.getAddressDetail());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 选择地区后显示所选名称
        String areaName = AreaStorage.getAreaName(this);
        // Only a non-empty stored name overwrites the field, so returning without picking keeps
        // the current text.
        if (StringUtils.isNotEmpty(areaName)) {
            areaTextView.setText(areaName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_linear_layout:
                this.finish();
                overridePendingTransition(R.anim.pop_left_in,
                        R.anim.pop_left_out);
                break;
            case R.id.address_area_text_view:
                openSelectArea();
                break;
            case R.id.save_address_btn:
                saveAddress();
                break;
            default:
                break;
        }
    }

    /**
     * 从顶级开始选择地区
     */
    private void openSelectArea() {
        // Cleared again so that a name stored by an earlier pick cannot come back if this pick is
        // abandoned.
        AreaStorage.clearAreaName(this);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", "0");
        bundle.putString("NAV_BACK_TITLE", "");
        bundle.putString("NAV_CENTER_TITLE", "");
        intent.putExtras(bundle);
        intent.setClass(this, SelectAreaActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 保存地址：新增或修改
     */
    private void saveAddress() {
        User user = User.getCachedUser();
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "userId", user.getUserId());
        JsonUtils.put(json, "name", nameEditText.getText().toString());
        JsonUtils.put(json, "mobilePhone", phoneEditText.getText().toString());
        // The area is read from the text view, which holds either the loaded address's area or the
        // last picked name.
        JsonUtils.put(json, "addressHost", areaTextView.getText().toString());
        JsonUtils.put(json, "addressDetail", detailEditText.getText().toString());
        // A null address means add; an existing address is updated by its addressId.
        if (address == null) {
            // Both paths send the same JSON, turned into a body by AddressManageActivity.toEntity.
            ApiRequests.addAddress(AddressManageActivity.toEntity(json),
                    new AddressSaveCallback(this));
        } else {
            ApiRequests.updateAddress(AddressManageActivity.toEntity(json),
                    address.getAddressId(), new AddressSaveCallback(this));
        }
    }
}
