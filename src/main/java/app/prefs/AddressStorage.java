/*
 * Keeps a single Address in its own SharedPreferences file as four string entries. saveAddress
 * writes them in one committed edit, loadAddress rebuilds an Address from them, and clearAddress
 * wipes the file. With a null Context, or a null Address on save, each method does nothing or
 * returns null.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.model3.Address;

/**
 * 地址缓存
 * 
 * 
 */
@SuppressWarnings("ResourceType")
public class AddressStorage {
	/** 参数名称缓存文件的文件名 */
	private static final String PREFS_NAME = "com_address_android";
	/** 用户名称 */
	private static final String KEY_USER_NAME = "userName";
	/** 用户联系方式 */
	private static final String KEY_USER_PHONE = "userPhone";
	/** 地址地点 */
	private static final String KEY_ADDRESS_HOST = "userAddressHost";
	/** 地址详细地址 */
	private static final String KEY_ADDRESS_DETAIL = "userAddressDetail";

	/**
	 * 加载地址
	 * 
	 * @param context
	 * @return
	 */
	public static Address loadAddress(Context context) {
		Address d = null;
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_APPEND);
			// Only the name key decides whether an address exists; any other missing field comes
			// back as "", so a stored name with no phone yields phone "".
			if (prefs.contains(KEY_USER_NAME)) {
				d = new Address();
				d.setName(prefs.getString(KEY_USER_NAME, ""));
				d.setMobilePhone(prefs.getString(KEY_USER_PHONE,""));
				d.setAddressHost(prefs.getString(KEY_ADDRESS_HOST, ""));
				d.setAddressDetail(prefs.getString(KEY_ADDRESS_DETAIL, ""));
			}
		}
		return d;
	}

	/**
	 * 存储地址
	 * 
	 * @param context
	 */
	public static void saveAddress(Context context, Address d) {
		if (context != null && d != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_APPEND).edit();
			// putString with a null value removes the key, so saving an Address with a null name
			// makes the next loadAddress return null.
			edit.putString(KEY_USER_NAME, d.getName());
			edit.putString(KEY_USER_PHONE, d.getMobilePhone());
			edit.putString(KEY_ADDRESS_HOST, d.getAddressHost());
			edit.putString(KEY_ADDRESS_DETAIL, d.getAddressDetail());
			// commit writes to storage synchronously before returning.
			edit.commit();
		}
	}

	/**
	 * 重置存储的地址
	 * 
	 * @param context
	 */
	public static void clearAddress(Context context) {
		if (context != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_APPEND).edit();
			// clear removes every key in this preferences file, not just the four written above.
			edit.clear();
			edit.commit();
		}

	}
}
