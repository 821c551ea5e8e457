package app.model;

import app.base.ItemInfo;

/**
 * Holds a title and a subtitle. Both stay null until set.
 */
public class TitledItem extends ItemInfo {
	private String subtitle;

	public void setSubtitle(String s) {
		subtitle = s;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
