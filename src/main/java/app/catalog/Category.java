/*
 * Category record built from a JSON response. parseList walks data.items and copies each object's
 * fields into a new Category. It joins the image path onto the configured origin image base URL
 * and marks only the first entry as selected. The selected flag is the state CategoryListAdapter
 * reads to style rows, and setSelected lets callers move it.
 */
package app.catalog;

import app.base.ItemInfo;

import app.api.config.ApiConstants;

import app.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category extends ItemInfo {
	private String cateId;
	private String parentId;
	private String name;
	private String shortDes;
	private String imageUrl;
	private String createTime;
	private Integer displayOrder;

	/**
	 * Not read from JSON; parseList sets it by position and callers can change it later through
	 * setSelected.
	 */
	private boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public static ArrayList parseList(JSONObject json) {
		ArrayList categories = new ArrayList();
		// If data or its items array is absent, the null checks skip the loop and an empty list is
		// returned.
		JSONObject dataJson = CommonUtils.getJsonObject(json, "data");

		if (null != dataJson) {
			JSONArray arrJson = CommonUtils.getJsonArray(dataJson, "items");
			if (null != arrJson) {
				for (int i = 0; i < arrJson.length(); i++) {
					JSONObject obj = CommonUtils.getJsonObjectAt(arrJson, i);
					Category cate = new Category();

					cate.cateId = CommonUtils.getJsonString(obj, "cateId");
					cate.parentId = CommonUtils.getJsonString(obj, "parentId");
					cate.name = CommonUtils.getJsonString(obj, "name");
					cate.shortDes = CommonUtils.getJsonString(obj, "shortDes");

					String imageurl = CommonUtils.getJsonString(obj, "imageUrl");
					// The stored URL is the base URL followed directly by the JSON value, with no
					// separator added here.
					cate.imageUrl = ApiConstants.originImageBaseUrl + imageurl;

					cate.createTime = CommonUtils.getJsonString(obj, "createTime");
					// Stored as an Integer taken from getJsonInt for the displayOrder key.
					cate.displayOrder = CommonUtils.getJsonInt(obj, "displayOrder");
					// Only the item at index 0 is marked selected. CategoryListAdapter uses this flag
					// to choose the highlighted row.
					if(0==i){
						cate.setSelected(true);
					}else{
						cate.setSelected(false);
					}

					categories.add(cate);
				}
			}
		}

		return categories;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getCateId() {
		return cateId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setShortDes(String shortDes) {
		this.shortDes = shortDes;
	}

	public String getName() {
		return name;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getShortDes() {
		return shortDes;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public Integer getDisplayOrder() {
		return displayOrder;
	}
}
