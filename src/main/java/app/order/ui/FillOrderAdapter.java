/*
 * Drives the order-filling list, where one ListView mixes six kinds of row: a title-and-label row,
 * an empty row, the address row, the pay row, a product row and the transfer row. Each item's
 * getStatus value selects the row kind. getView inflates the matching layout once and caches its
 * views in a holder for that type. It binds data only for title, address and product rows, so the
 * other three show their layouts unchanged.
 */
package app.order.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletix.R;

import app.base.ItemAdapter;
import app.base.ItemInfo;
import app.model3.MineItem;
import app.product.Product;
import app.product.ProductSpec;
import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FillOrderAdapter extends ItemAdapter {

    /**
     * Must equal the number of row kinds, because Android requires every getItemViewType result to
     * lie between 0 and getViewTypeCount() - 1, here 0 to 5.
     */
    private static final int VIEW_TYPE_COUNT = 6;

    @Override
    public int getItemViewType(int position) {
        // Every item must be an ItemInfo, and its status is used directly as the view type, so it
        // must stay within 0 to 5.
        ItemInfo item = (ItemInfo) this.items.get(position);
        return item.getStatus();
    }

    @Override
    public int getViewTypeCount() {

        return VIEW_TYPE_COUNT;
    }

    public FillOrderAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        EmptyHolder emptyHolder = null;
        MineHolder mineHolder = null;
        AddressHolder addressHolder = null;
        PayHolder payHolder = null;
        ProductHolder productHolder = null;
        TransferHolder transferHolder = null;
        // The type is read first because the inflate branch, the recycle branch and the binding
        // step all choose their holder by it.
        int type = getItemViewType(position);
        // ListView hands back a recycled view only for the same type, so the cast in the else
        // branch finds the holder class that was stored here for that type.
        if (convertView == null) {
            if (type == 0) {
                mineHolder = new MineHolder();
                convertView = inflater.inflate(R.layout.mine_list_cell, null);
                mineHolder.nameView = (TextView) convertView.findViewById(R.id.mine_name);
                mineHolder.subNameView = (TextView) convertView.findViewById(R.id.sub_name);
                convertView.setTag(mineHolder);
            } else if (type == 1) {
                emptyHolder = new EmptyHolder();
                convertView = inflater.inflate(R.layout.empty_list_cell, null);
                emptyHolder.emptyTextView = (TextView) convertView.findViewById(R.id.empty_textview);
                convertView.setTag(emptyHolder);
            } else if (type == 2) {
                addressHolder = new AddressHolder();
                convertView = inflater.inflate(R.layout.fill_order_address_list_cell, null);
                addressHolder.userNameView = (TextView) convertView.findViewById(R.id.user_name);
                addressHolder.userPhoneView = (TextView) convertView.findViewById(R.id.user_phone);
                addressHolder.userAddressView = (TextView) convertView.findViewById(R.id.user_address);
                convertView.setTag(addressHolder);
            } else if (type == 3) {
                payHolder = new PayHolder();
                convertView = inflater.inflate(R.layout.fill_order_pay_list_cell, null);
                // Pay and transfer rows keep no child views, so their holders stay empty and
                // nothing is bound for them later.
                convertView.setTag(payHolder);
            } else if (type == 4) {
                productHolder = new ProductHolder();
                convertView = inflater.inflate(R.layout.fill_order_product_list_cell, null);
                productHolder.productNameView = (TextView) convertView.findViewById(R.id.product_name_label);
                productHolder.productCountView = (TextView) convertView.findViewById(R.id.product_count_label);
                productHolder.productPriceView = (TextView) convertView.findViewById(R.id.product_price_label);
                convertView.setTag(productHolder);
            } else if (type == 5) {
                transferHolder = new TransferHolder();
                convertView = inflater.inflate(R.layout.fill_order_transfer_list_cell, null);
                convertView.setTag(transferHolder);
            }
        } else {
            if (type == 0) {
                mineHolder = (MineHolder) convertView.getTag();
            } else if (type == 1) {
                emptyHolder = (EmptyHolder) convertView.getTag();
            } else if (type == 2) {
                addressHolder = (AddressHolder) convertView.getTag();
            } else if (type == 3) {
                payHolder = (PayHolder) convertView.getTag();
            } else if (type == 4) {
                productHolder = (ProductHolder) convertView.getTag();
            } else if (type == 5) {
                transferHolder = (TransferHolder) convertView.getTag();
            }
        }
        // Types 0 and 2 expect a MineItem at that position and type 4 expects a Product; any other
        // class there throws ClassCastException.
        if (type == 0) {
            MineItem model = (MineItem) this.items.get(position);
            mineHolder.nameView.setText(model.getTitle());
            mineHolder.subNameView.setText(model.getLabel());
        } else if (type == 2) {
            // The address row reuses MineItem fields: title is shown as the name, label as the
            // phone and subtitle as the address.
            MineItem model = (MineItem) this.items.get(position);
            addressHolder.userNameView.setText(model.getTitle());
            addressHolder.userPhoneView.setText(model.getLabel());
            addressHolder.userAddressView.setText(model.getSubtitle());
        } else if (type == 4) {
            productHolder = (ProductHolder) convertView.getTag();
            Product model = (Product) this.items.get(position);
            productHolder.productNameView.setText(model.getName());
            // The quantity is prefixed with "x", so 3 shows as "x3".
            productHolder.productCountView.setText("x"+model.getQuantity());
            List<ProductSpec> specList = model.getSpecs();
            if (CollectionUtils.isNotEmpty(specList)){
                // The price comes from the spec at the product's selected index, which must be a
                // valid position in the list; index 1 with sale price 12.5 shows "¥12.5". When
                // there are no specs, the price text is not set.
                ProductSpec spec = specList.get(model.getSelectedSpecIndex());
                productHolder.productPriceView.setText("¥"+spec.getSalePrice());
            }

        }
        return convertView;
    }

    public class EmptyHolder {
        public TextView emptyTextView;
    }

    public class MineHolder {
        public TextView nameView;
        public TextView subNameView;
    }

    public class AddressHolder {
        public TextView userNameView;
        public TextView userPhoneView;
        public TextView userAddressView;
    }

    public class ProductHolder {
        public TextView productNameView;
        public TextView productCountView;
        public TextView productPriceView;
    }

    public class TransferHolder {
        public TextView titleView;
        public TextView subtitleView;
    }

    public class PayHolder {
        public TextView textView;
    }
}
