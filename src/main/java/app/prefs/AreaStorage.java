/*
 * Stores one area name in its own SharedPreferences file: saveAreaName commits it, getAreaName
 * returns it or null, and clearAreaName empties the file.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 选择区域名称缓存
 * 
 * 
 */
@SuppressWarnings("ResourceType")
public class AreaStorage {

	/** 参数名称缓存文件的文件名 */
	private static final String PREFS_NAME = "com_area_android";
	private static final String KEY_AREA_NAME = "areaName";

	/**
	 * 得到之前缓存的地区
	 * 
	 * @param context
	 * @return
	 */
	public static String getAreaName(Context context) {
		String areaName = null;
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_APPEND);
			// The contains check lets callers tell an area never saved (null) from a saved empty
			// name ("").
			if (prefs.contains(KEY_AREA_NAME)) {
				areaName = prefs.getString(KEY_AREA_NAME, "");
			}
		}
		return areaName;
	}

	/**
	 * 存储选择的地区
	 * 
	 * @param context
	 */
	public static void saveAreaName(Context context, String areaName) {
		// A null name is skipped rather than written, so it cannot erase the stored area;
		// clearAreaName does that.
		if (context != null && areaName != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_APPEND).edit();
			edit.putString(KEY_AREA_NAME, areaName);
			edit.commit();
		}
	}

	/**
	 * 重置存储的地区
	 * 
	 * @param context
	 */
	public static void clearAreaName(Context context) {
		if (context != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_APPEND).edit();
			edit.clear();
			edit.commit();
		}
	}
}
