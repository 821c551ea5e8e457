/*
 * Wraps Toast.makeText with the short duration so callers pass only a context and a message; make
 * delegates to create, so changing create changes both.
 */
package dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * Short hint after an action (saved, failed, added to cart...). create and make are the same:
 * both return a short Toast with the message, shown by the caller's show().
 */
public class LoadingDialogHelper {

    public static Toast create(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast make(Context context, String message) {
        return create(context, message);
    }
}
