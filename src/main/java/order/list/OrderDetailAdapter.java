/*
 * Renders a mixed list of order-detail rows, choosing one of three cell layouts for each element
 * from that element's status. getItemViewType and getViewTypeCount tell the list which layout a
 * position uses, so a recycled view handed back to getView comes from the same layout. getView
 * either inflates a cell and caches its TextViews in a holder stored as the view's tag, or takes
 * the holder back from the tag. It then fills label/value rows and product rows from the list
 * element.
 */
package order.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletix.R;

import app.base.ItemAdapter;
import app.base.ItemInfo;
import app.product.Product;
import app.util.StringUtils;
import model.OrderDetailItem;

import java.util.ArrayList;

public class OrderDetailAdapter extends ItemAdapter {
	/**
	 * Holder for the type 1 cell; its text view is looked up but never written here, so the cell
	 * shows whatever its layout defines.
	 */
	public class EmptyHolder {
		public TextView text;
	}

	public class ItemHolder {
		public TextView name;
		public TextView subName;
	}
	public class ProductHolder {
		public TextView name;
		public TextView price;
		public TextView count;
	}
	/**
	 * Must match the number of statuses getItemViewType can return (0, 1 and 2), because the list
	 * keeps a recycling pool for each type below this count.
	 */
	private static final int VIEW_TYPE_COUNT = 3;

	public OrderDetailAdapter(Context context, ArrayList list) {
		items = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The id is the position itself, so a row's id shifts when elements are inserted or
		// removed before it.
		return position;
	}

	// 0: detail row, 1: empty row, 2: product row
	@Override
	public int getItemViewType(int position) {
		// The status is used directly as the view type, so it must lie between 0 and VIEW_TYPE_COUNT
		// - 1.
		ItemInfo item = (ItemInfo) items.get(position);
		return item.getStatus();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		EmptyHolder emptyHolder = null;
        ProductHolder productHolder = null;

		int type = getItemViewType(position);

		if (convertView == null) {
			if (type == 0) {
				holder = new ItemHolder();
				convertView = inflater.inflate(R.layout.order_detail_list_cell, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.mine_name);
				holder.subName = (TextView) convertView
						.findViewById(R.id.sub_name);

				// Storing the holder as the tag lets a recycled cell skip the findViewById lookups
				// on later calls.
				convertView.setTag(holder);
			} else if (type == 1) {
				emptyHolder = new EmptyHolder();
				convertView = inflater.inflate(R.layout.empty_list_cell, null);
				emptyHolder.text = (TextView) convertView
						.findViewById(R.id.empty_textview);

				convertView.setTag(emptyHolder);
			} else if (type == 2) {
                productHolder = new ProductHolder();
                convertView = inflater.inflate(R.layout.order_detail_product_list_cell, null);
                productHolder.name = (TextView)convertView.findViewById(R.id.product_name_label);
                productHolder.count = (TextView)convertView.findViewById(R.id.product_count_label);
                productHolder.price = (TextView)convertView.findViewById(R.id.product_price_label);
                convertView.setTag(productHolder);
            }
		} else {
			if (type == 0) {
				holder = (ItemHolder) convertView.getTag();
			} else if (type == 1) {
				emptyHolder = (EmptyHolder) convertView.getTag();
			} else if (type == 2) {
                productHolder = (ProductHolder) convertView.getTag();
            }
		}

		if (type == 0) {
			// Type 0 positions must hold an OrderDetailItem and type 2 positions a Product. The
			// earlier cast to ItemInfo means a product element must be both an ItemInfo and a
			// Product.
			OrderDetailItem item = (OrderDetailItem) items.get(position);
			holder.name.setText(item.getName());
			holder.subName.setText(item.getValue());
		} else if (type == 2) {
            Product product  = (Product) items.get(position);
            productHolder.name.setText(product.getName());
            // A quantity of 3 shows as "x3".
            productHolder.count.setText("x"+product.getQuantity());
            String price = product.getPrice();
            // A price of 12.50 becomes "¥12.50" (U+00A5). A price that StringUtils.isEmpty reports
            // empty clears the label, so a recycled cell keeps no earlier price.
            if(StringUtils.isEmpty(price)){
            	productHolder.price.setText("");
            }else{
                productHolder.price.setText("\u00a5" + price);
            }
        }
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}
}
