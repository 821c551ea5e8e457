/*
 * Builds the bottom dialog that lists a product's specs. SpecPopupBuilder collects a context, a
 * product and a select listener. createDialog puts a SpecListAdapter into a list view and relays
 * its dismiss callback to the dialog and its spec clicks to the select listener. The product must
 * be set before createDialog is called.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import adapter.SpecListAdapter;
import app.product.Product;
import callbacks.ItemSelectListener;
import com.ixletix.R;
import popup.CustomDialog;

public class SpecDialog extends Dialog {

    public SpecDialog(Context context) {
        super(context);
    }

    public SpecDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class SpecPopupBuilder {

        private Context context;
        private LayoutInflater inflater;
        private ListView listView;
        private SpecChoiceCallback callback;
        /**
         * Package-private so SpecClickRelay can read it at click time; a listener set after
         * createDialog is still used.
         */
        ItemSelectListener selectListener;
        private View contentView;

        /**
         * Required by createDialog; assign it directly before calling.
         */
        public Product product;//为规格弹出框添加数据的

        public SpecPopupBuilder(Context context) {
            this.context = context;
        }

        public ItemSelectListener getSelectListener() {
            return selectListener;
        }

        public SpecPopupBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public void setSelectListener(ItemSelectListener selectListener) {
            this.selectListener = selectListener;
        }

        public void setCallback(SpecChoiceCallback callback) {
            this.callback = callback;
        }

        /**
         * Each call inflates a new layout and makes a new dialog and adapter, replacing the
         * inflater and listView fields.
         */
        public CustomDialog createDialog() {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.bt_popup_spec_listview, null);
            listView = (ListView) layout.findViewById(R.id.attri_list_view);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitting the
            // list.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(-1, -2));
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialogStyle);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Zero padding on the decor view lets the dialog reach both screen edges.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = -1; // 宽度
            lp.height = -2; // 高度
            dialogWindow.setAttributes(lp);

            if (product != null) {
                SpecListAdapter adapter = new SpecListAdapter(context, product);
                adapter.setCallback(new DialogDismissRelay(this, dialog));
                adapter.setSpecListener(new SpecClickRelay(this));

                listView.setAdapter(adapter);

            } else {
                // Thrown after the window is set up but before anything is returned, so a dialog
                // without a product never reaches the caller.
                throw new IllegalStateException("PopupMenu#add was not called with a menu item to display.");
            }

            dialog.setContentView(layout);
            return dialog;
        }

        public interface SpecChoiceCallback {
            void onSpecChosen(Object item);
        }
    }


}
