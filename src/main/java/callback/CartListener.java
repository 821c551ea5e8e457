/*
 * One-method callback; implementers switch on the passed ItemState constant.
 */
package callback;

/**
 * Told that the cart changed, with the kind of change (ItemState.STATE_ADDED after an add,
 * STATE_DECREASED after a decrease).
 */
public interface CartListener {
    void onCartChanged(int value);
}
