package app.model3;

import app.base.ItemInfo;

/**
 * Has no fields of its own; empty rows read nothing from it.
 */
public class EmptyModel extends ItemInfo {

	/** The row type: written as ItemInfo's status, which the adapters read. */
	public void setType(int type) {
		setStatus(type);
	}

	public void setViewType(int type) {
		setStatus(type);
	}
}
