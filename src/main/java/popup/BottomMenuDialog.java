/*
 * Shows a list of rows in a dialog pinned to the bottom edge and spanning the full width. The
 * builder holds the items and the listener. create inflates the layout, wires a MenuAdapter over
 * the builder's item list, adds a click handler, then sizes the window. A tap reports the row's
 * item to the listener and dismisses the dialog; rows get name and value text only for
 * ProductAttribute items.
 */
package popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletix.R;

import app.product.ProductAttribute;

import java.util.ArrayList;

/**
 * A dialog at the bottom of the screen listing menu rows (the product detail's attributes, name
 * and value). Built by BottomMenuBuilder.
 */
public class BottomMenuDialog extends Dialog {

    public BottomMenuDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Fill items, then create(). Tapping a row tells the OnItemSelectListener its item and closes
     * the dialog.
     */
    public static class BottomMenuBuilder {

        public interface OnItemSelectListener {
            void onItemSelected(Object item);
        }

        private Context context;
        private OnItemSelectListener listener;
        /**
         * Callers add to this raw list directly before create; the adapter and the click handler
         * both read this same list.
         */
        public ArrayList items = new ArrayList();

        public BottomMenuBuilder(Context context) {
            this.context = context;
        }

        /**
         * Returns this for chaining. The click handler reads the field only when a row is tapped,
         * so a listener set after create still takes effect.
         */
        public BottomMenuBuilder setOnItemSelectListener(OnItemSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomMenuDialog create() {
            // Declared final so the click handler can dismiss it.
            final BottomMenuDialog dialog = new BottomMenuDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_menu, null);
            ListView listView = (ListView) layout.findViewById(R.id.dialog_menu_list);
            listView.setAdapter(new MenuAdapter(context, items));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        // The plain ListView has no header rows, so position indexes items
                        // directly.
                        listener.onItemSelected(items.get(position));
                    }
                    // The dialog is dismissed after the callback, and also when no listener is
                    // set, so any tap closes the menu.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle);
            // Removing the decor padding and setting the width to MATCH_PARENT lets the content
            // reach both screen edges; the changed attributes are applied through setAttributes.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            return dialog;
        }
    }

    /** One row per item: an attribute shows its name and value. */
    private static class MenuAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final ArrayList items;

        MenuAdapter(Context context, ArrayList items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as IDs because the items carry no ID of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one and inflates a new row only
            // otherwise.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_bottom_menu_item, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.dialog_menu_name);
            TextView value = (TextView) convertView.findViewById(R.id.dialog_menu_value);
            Object item = items.get(position);
            if (item instanceof ProductAttribute) {
                ProductAttribute attribute = (ProductAttribute) item;
                name.setText(attribute.getAttributeName());
                value.setText(attribute.getAttributeValue());
            }
            return convertView;
        }
    }
}
