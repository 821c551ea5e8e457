/*
 * Parses a login response into a User, stores it in preferences under the key "CACHE_USER_MODEL",
 * and copies the user's favorites into the local database. Being logged in means only that this
 * stored user exists. saveUserData must store the user before the favorites, because saveFavorites
 * reads the user id back from the stored user.
 */
package app.user;

import app.base.ItemInfo;

import com.ixletix.RootApplication;

import app.util.StringUtils;
import app.util.CommonUtils;

import app.api.config.ApiConstants;
import app.api.LocalDataManager;
import app.prefs.PrefsUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class User extends ItemInfo implements Serializable {

	private static final long serialVersionUID = -7060210544600565591L;
	private String userId;
	private String name;
	private String password;
	private String mobilePhone;
	private String headerUrl;

	/**
	 * Adds one local Favorite row per array element, taking collectionId as the favoriteId and the
	 * stored user's id as the owner. It relies on a user already being stored.
	 */
	public static void saveFavorites(JSONArray favorites) {
		for (int i = 0; i < favorites.length(); i++) {
			JSONObject fav = CommonUtils.getJsonObject(favorites, i);
			String favoriteId = CommonUtils.getJsonString(fav, "collectionId");
			String extId = CommonUtils.getJsonString(fav, "extId");
			User user = User.getCachedUser();
			LocalDataManager.getInstance().addFavorite(favoriteId, extId, user.getUserId());
		}
	}

	/**
	 * Walks data, then userData, then user. Any missing level ends the method without storing
	 * anything, and favorites are saved only when a user object was found.
	 */
	public static void saveUserData(JSONObject jsonObject) {
		JSONObject data = CommonUtils.getJsonObject(jsonObject, "data");
		if (data != null) {
			data = CommonUtils.getJsonObject(data, "userData");
			if (data != null) {
				jsonObject = CommonUtils.getJsonObject(data, "user");
				if (jsonObject != null) {
					User.saveUser(jsonObject);
					JSONArray favorites = CommonUtils.getJsonArray(data, "favorites");
					if (favorites != null) {
						User.saveFavorites(favorites);
					}
				}
			}
		}
	}

	/**
	 * The header URL is the base URL plus the returned path, and stays null when the path is
	 * empty. Any stored user is removed before the new one is put under the same key.
	 */
	public static void saveUser(JSONObject jsonObject) {
		User user = new User();

		user.setUserId(CommonUtils.getJsonString(jsonObject, "userId"));
		String headerImage = CommonUtils.getJsonString(jsonObject, "headerUrl");
		if (StringUtils.isNotEmpty(headerImage)) {
			user.setHeaderUrl(ApiConstants.headerImageBaseUrl + headerImage);
		}
		user.setName(CommonUtils.getJsonString(jsonObject, "name"));
		user.setPassword(CommonUtils.getJsonString(jsonObject, "password"));
		user.setMobilePhone(CommonUtils.getJsonString(jsonObject, "mobilePhone"));

		User cacheUser = getCachedUser();
		if (cacheUser != null) {
			clearCachedUser();
		}

		user.setTitle("CACHE_USER_MODEL");
		PrefsUtils.put(RootApplication.getInstance(), user, "CACHE_USER_MODEL");
	}

	/**
	 * Reads the stored object back on every call, so it reflects saveUser and clearCachedUser at
	 * once.
	 */
	public static boolean isLoggedIn() {
		User user = (User) PrefsUtils.get(RootApplication.getInstance(), "CACHE_USER_MODEL");
		return user != null;
	}

	public static User getCachedUser() {
		return (User) PrefsUtils.get(RootApplication.getInstance(), "CACHE_USER_MODEL");
	}

	public static void clearCachedUser() {
		PrefsUtils.remove(RootApplication.getInstance(), "CACHE_USER_MODEL");
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setHeaderUrl(String url) {
		this.headerUrl = url;
	}

	public String getHeaderUrl() {
		return this.headerUrl;
	}

}
