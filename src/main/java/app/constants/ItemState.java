package app.constants;

public class ItemState {
	/**
	 * Sent through onCartChanged: STATE_ONE after an add, STATE_TWO after a decrease.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
}
