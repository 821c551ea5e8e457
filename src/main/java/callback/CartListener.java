package callback;

/**
 * Told that the cart changed, with the kind of change (ItemState.STATE_ONE after an add,
 * STATE_TWO after a decrease).
 */
public interface CartListener {
    void onCartChanged(int value);
}
