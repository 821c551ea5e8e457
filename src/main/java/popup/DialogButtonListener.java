/*
 * Two callbacks, one per CustomDialog button, each called on a tap.
 */
package popup;

/**
 * Told which button of a CustomDialog was tapped. The dialog stays open: the listener decides
 * whether to dismiss it.
 */
public interface DialogButtonListener {
    void onNegativeClick();

    void onPositiveClick();
}
