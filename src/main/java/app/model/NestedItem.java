/*
 * Item with a parent link; the status value set and read through ItemInfo's overridden methods is
 * held in the depth field.
 */
package app.model;

import app.base.ItemInfo;

public class NestedItem extends ItemInfo {
	private int depth;
	private ItemInfo parent;

	public void setParent(ItemInfo i) {
		parent = i;
	}

	@Override
	public void setStatus(int s) {
		depth = s;
	}

	@Override
	public int getStatus() {
		return depth;
	}

	public ItemInfo getParent() {
		return parent;
	}
}
