/*
 * Binds cart rows: each Product shows its image, name, and the spec chosen by its selected index,
 * with that spec's price and cart count. Rows are recycled through a CartViewHolder stored as the
 * view tag. Each bind attaches fresh add and remove click listeners, which change CartManager and
 * then call back into updateCountLabel and the shared listener. So the count label always reflects
 * what CartManager returns after each change.
 */
package app.cart;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletix.R;

import app.api.CartManager;
import app.base.ItemAdapter;
import callback.CartListener;
import app.product.Product;
import app.product.ProductSpec;
import app.util.CollectionUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CartListAdapter extends ItemAdapter {
	/**
	 * Package-private so the add and remove click listeners can notify it directly; it may be
	 * null, and they check for that before calling onCartChanged.
	 */
	CartListener listener;

	public CartListener getListener() {
		return listener;
	}

	public void setListener(CartListener listener) {
		this.listener = listener;
	}

	public CartListAdapter(Context context, ArrayList items) {
		this.items = items;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		loadingListener = new ItemFadeInListener();
		// The second displayer call replaces the first in the builder, so images use
		// RoundedBitmapDisplayer with a 10-pixel corner radius. The same placeholder covers
		// loading, empty-URI and failure.
		displayOptions = new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer()).showImageOnLoading(R.mipmap.zwt_400).showImageForEmptyUri(R.mipmap.zwt_400).showImageOnFail(R.mipmap.zwt_400).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean isItemEnabled(int position) {
		// Even positions return false and odd ones true, e.g. 0 and 2 disabled, 1 and 3 enabled.
		if (position % 2 == 0) {
			return false;
		} else {
			return true;
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		CartViewHolder holder;
		// A new row inflates the cell and caches its views in the tag; a recycled row reuses that
		// holder and skips the findViewById lookups.
		if (convertView == null) {
			holder = new CartViewHolder();
			convertView = inflater.inflate(R.layout.car_list_cell, null);
			holder.productImage = (ImageView) convertView.findViewById(R.id.product_image);
			holder.productName = (TextView) convertView.findViewById(R.id.product_name);
			holder.productSpec = (TextView) convertView.findViewById(R.id.product_spec);
			holder.productPrice = (TextView) convertView.findViewById(R.id.product_price);
			holder.addButton = (ImageView) convertView.findViewById(R.id.add_product_btn);
			holder.countLabel = (TextView) convertView.findViewById(R.id.product_count_lable);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.del_product_btn);

			convertView.setTag(holder);
		} else {
			holder = (CartViewHolder) convertView.getTag();
		}

		Product product = (Product) items.get(position);
		String imageUrl = product.getImageUrl();
		imageLoader.displayImage(imageUrl, holder.productImage, displayOptions, loadingListener);
		holder.productName.setText(product.getName());

		List specs = product.getSpecs();
		if (CollectionUtils.isNotEmpty(specs)) {
			// The spec comes from the product's selected index, not index 0, so the price and
			// count follow whatever spec the product currently has chosen.
			ProductSpec spec = (ProductSpec) specs.get(product.getSelectedSpecIndex());

			holder.productSpec.setText(spec.getSpecValue());
			holder.productPrice.setText("¥" + spec.getSalePrice());

			// The count is looked up by spec id each time a row is bound, so it reflects the
			// cart's current state.
			updateCountLabel(getCartQuantity(spec.getSpecId()), holder);
		}

		// New listeners are created on every bind so a recycled row's buttons act on the product
		// now shown in it, not the one it held before.
		holder.addButton.setOnClickListener(new AddClickListener(this, product, holder));
		holder.deleteButton.setOnClickListener(new RemoveClickListener(this, product, holder));

		return convertView;
	}

	/**
	 * Returns 0 when CartManager holds no item for this spec id, otherwise that item's quantity.
	 */
	private int getCartQuantity(String specId) {
		int count = 0;

		Product cartItem = CartManager.getItem(specId);
		if (null != cartItem) {
			count = cartItem.getQuantity();
		}

		return count;
	}

	/**
	 * Count 0 hides the delete button and label; any other count shows both. For example, 3 sets
	 * the label to "3". Only the non-zero branch forces the add button visible.
	 */
	final void updateCountLabel(int count, CartViewHolder holder) {
		if (count == 0) {
			holder.deleteButton.setVisibility(View.GONE);
			holder.countLabel.setVisibility(View.GONE);
		} else {
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.countLabel.setVisibility(View.VISIBLE);
			holder.countLabel.setText(String.valueOf(count));
			holder.addButton.setVisibility(View.VISIBLE);
		}
	}

	public class CartViewHolder {
		public ImageView productImage;
		public TextView productName;
		public TextView productSpec;
		public TextView productPrice;
		ImageView addButton;
		ImageView deleteButton;
		TextView countLabel;
	}
}
