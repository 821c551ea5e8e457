/*
 * Holds an area's id, parent id, code and name, as set by callers. SelectAreaAdapter displays only
 * the name.
 */
package app.model3;

import app.base.ItemInfo;

public class Area extends ItemInfo {

	private String areaId;
	private String parentId;
	private String code;
	private String name;

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getParentId() {
		return parentId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
