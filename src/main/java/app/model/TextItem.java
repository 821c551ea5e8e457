/*
 * ItemInfo carrying one text string, which stays null until set.
 */
package app.model;

import app.base.ItemInfo;

public class TextItem extends ItemInfo {
	private String text;

	public void setText(String s) {
		text = s;
	}

	public String getText() {
		return text;
	}
}
