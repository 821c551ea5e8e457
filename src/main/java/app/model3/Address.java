/*
 * Model of a delivery address. parseList builds instances from a server JSON response, and
 * AddressListAdapter displays them. The default flag comes from an integer field in the JSON, and
 * the other values are stored as strings.
 */
package app.model3;

import app.base.ItemInfo;
import app.util.CommonUtils;
import app.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户收货地址类Address
 */
public class Address extends ItemInfo {

	/**
	 * It is false unless parseList reads the value 1 or setDefaultAddress is called.
	 */
	private boolean defaultAddress;
	private String addressId;
	private String name;// 收货人的名字
	private String mobilePhone;// 收货人的电话号码
	private String addressHost;// 收货人地址一级地址
	private String addressDetail;// 收货人地址的详细地址

	/**
	 * Reads data.items and maps each element to an Address. The result is an empty list, not null,
	 * when data or items is absent, and entries keep the order of the array.
	 */
	public static ArrayList parseList(JSONObject json) {
		ArrayList list = new ArrayList();
		JSONObject data = CommonUtils.getJsonObject(json, "data");
		if (data != null) {
			JSONArray items = CommonUtils.getJsonArray(data, "items");
			if (items != null) {
				for (int i = 0; i < items.length(); i++) {
					JSONObject node = CommonUtils.getJsonObjectAt(items, i);
					Address address = new Address();
					address.addressId = CommonUtils.getJsonString(node, "userAddressId");
					address.name = CommonUtils.getJsonString(node, "name");
					address.mobilePhone = CommonUtils.getJsonString(node, "mobilePhone");
					address.addressHost = CommonUtils.getJsonString(node, "addressHost");
					address.addressDetail = CommonUtils.getJsonString(node, "addressDetail");
					address.defaultAddress = false;
					// The key is read with its spelling as shown and a fallback of 0. Only the
					// value 1 marks the address as default: for example, 0, 2 or a missing key all
					// leave it false.
					int isDefault = JsonUtils
							.getJsonInt(node, "isDefaultAdress", 0);
					if (isDefault == 1) {
						address.defaultAddress = true;
					}
					list.add(address);
				}
			}
		}
		return list;
	}

	public void setDefaultAddress(boolean defaultAddress) {
		this.defaultAddress = defaultAddress;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddressId() {
		return addressId;
	}


	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getName() {
		return name;
	}

	public void setAddressHost(String addressHost) {
		this.addressHost = addressHost;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getAddressHost() {
		return addressHost;
	}

	public String getAddressDetail() {
		return addressDetail;
	}
	public boolean isDefaultAddress() {
		return defaultAddress;
	}

}
