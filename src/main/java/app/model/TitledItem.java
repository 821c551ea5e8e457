package app.model;

import app.base.ItemInfo;

/**
 * Holds a second title and a subtitle. Both stay null until set.
 */
public class TitledItem extends ItemInfo {
	private String title2;
	private String subtitle;

	public void setTitle2(String s) {
		title2 = s;
	}

	public void setSubtitle(String s) {
		subtitle = s;
	}

	public String getTitle2() {
		return title2;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
