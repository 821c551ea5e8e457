package app.constants;

public class ItemState {
	/**
	 * Sent through onCartChanged: STATE_ADDED after an add, STATE_DECREASED after a decrease.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_ADDED = 1;
	public static final int STATE_DECREASED = 2;
}
