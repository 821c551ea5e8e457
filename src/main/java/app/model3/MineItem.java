package app.model3;

import app.base.ItemInfo;

/**
 * MixedListAdapter shows only the title for status-0 rows; label and subtitle are not read there.
 */
public class MineItem extends ItemInfo {

	/** The row type: written as ItemInfo's status, which the adapters read. */
	public void setType(int type) {
		setStatus(type);
	}

	public void setItemType(int type) {
		setStatus(type);
	}
	
	private String label;
	
	public void setLabel(String label) {
		this.label= label;
	}
	
	private String subtitle;
	
	public void setSubtitle(String subtitle) {
		this.subtitle= subtitle;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
}
