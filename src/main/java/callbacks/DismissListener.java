/*
 * Single callback with no arguments; the implementer decides how the dialog closes.
 */
package callbacks;

/**
 * Asks the owner of a dialog to close it.
 */
public interface DismissListener {
    void onDismiss();
}
