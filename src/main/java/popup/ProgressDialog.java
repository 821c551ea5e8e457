/*
 * Builds the loading dialog: Builder.create() inflates the progress layout into a new dialog with
 * the shared R.style.Dialog theme and returns it unshown, so the caller shows and dismisses it.
 */
package popup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixletix.R;

/**
 * The loading spinner shown while a request runs. Back closes it; a touch outside does not.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ProgressDialog create() {
            ProgressDialog dialog = new ProgressDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
            // Set without layout parameters, unlike CustomDialog, which passes full width.
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
