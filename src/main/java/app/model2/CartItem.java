/*
 * Plain data holder that adds a name, a count and a description to ItemInfo; its getters and
 * setters only store and return the fields, with no checks.
 */
package app.model2;

import app.base.ItemInfo;

public class CartItem extends ItemInfo {

	private String name;
	private int count;
	private String description;

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCount() {
		return count;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

}
