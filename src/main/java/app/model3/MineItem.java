package app.model3;

import app.base.ItemInfo;

/**
 * MixedListAdapter shows only title4 for status-0 rows; label and subtitle are not read there.
 */
public class MineItem extends ItemInfo {
	
	private String title4;

	public void setTitle4(String title) {
		this.title4 = title;
	}

	/** Same field as setTitle4: MixedListAdapter reads getTitle4(). */
	@Override
	public void setTitle(String title) {
		this.title4 = title;
	}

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
	
	public String getTitle4() {
		return title4;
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
