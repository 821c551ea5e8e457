/*
 * Builds a themed confirmation dialog from an inflated layout. CustomBuilder collects the title,
 * the message and each button's text and listener. create() copies the texts into a freshly
 * inflated layout, removes the buttons that got no text and wires the others to a
 * DialogButtonListener.
 */
package popup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixletix.R;

/**
 * A confirmation dialog with a title, a message and up to two buttons, built by CustomBuilder.
 */
public class CustomDialog extends Dialog {

    /**
     * theme is a style resource; the builder always passes R.style.Dialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects the texts and the button listeners, then create() builds the dialog. A button whose
     * setter was not called is hidden. Tapping a button only calls its listener.
     */
    public static class CustomBuilder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * Read when a button is tapped, not when create() runs: the click handlers reach these
         * fields through the builder. So a listener set after create() is the one an already built
         * dialog calls, while its texts stay as they were.
         */
        private DialogButtonListener positiveListener;
        private DialogButtonListener negativeListener;

        public CustomBuilder(Context context) {
            this.context = context;
        }

        public CustomBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CustomBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CustomBuilder setPositiveButton(String text, DialogButtonListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CustomBuilder setNegativeButton(String text, DialogButtonListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            // Inflated with no parent, so the layout's root size is dropped; the setContentView
            // call below supplies full width and content height instead.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);

            Button positiveButton = (Button) layout.findViewById(R.id.dialog_positive_button);
            // Only a null text hides the button; an empty string still shows it, unlabelled.
            if (positiveText != null) {
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener the button stays visible but a tap does nothing.
                        if (positiveListener != null) {
                            positiveListener.onPositiveClick();
                        }
                    }
                });
            } else {
                // GONE rather than INVISIBLE, so the hidden button takes no room.
                positiveButton.setVisibility(View.GONE);
            }

            Button negativeButton = (Button) layout.findViewById(R.id.dialog_negative_button);
            if (negativeText != null) {
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onNegativeClick();
                        }
                    }
                });
            } else {
                negativeButton.setVisibility(View.GONE);
            }

            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Returned without being shown. Each call inflates a new layout, so one builder can
            // make several dialogs, all calling its current listeners.
            return dialog;
        }
    }
}
