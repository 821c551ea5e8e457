/*
 * Turns the spec list's dismiss callback into closing the dialog it was built for; SpecDialog
 * makes one for each dialog.
 */
package ui;

import callbacks.DismissListener;
import popup.CustomDialog;

class DialogDismissRelay implements DismissListener {


    final SpecDialog.SpecPopupBuilder builder;
    final CustomDialog dialog;

    DialogDismissRelay(SpecDialog.SpecPopupBuilder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
    }
}
