package app.callback;

import app.base.ItemInfo;

/**
 * 收货地址列表的地址动作的回调侦听器
 */
public interface OnAddressActionListener {
	
	/**
	 * action is 1, 2 or 3, as sent by the set-default, edit and delete click listeners.
	 */
	public void onAddressAction(int action,ItemInfo item);
}
