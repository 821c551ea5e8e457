/*
 * Binds product rows from Product objects: the image loads through the shared ImageLoader, and the
 * name, spec text and price come from the first spec. Rows recycle through a ProductViewHolder
 * stored in the view tag. Unlike the cart adapter, the spec index is fixed at 0 here. The cart
 * count is read from CartManager by spec id and passed to bindItem together with the holder.
 */
package app.category;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletix.R;

import app.api.CartManager;
import app.base.ItemAdapter;
import app.product.Product;
import app.product.ProductSpec;
import app.util.CollectionUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends ItemAdapter {

	public ProductListAdapter(Context context, ArrayList items) {
		this.items = items;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		loadingListener = new ItemFadeInListener();
		// The later displayer call wins in the builder, so images get 10-pixel rounded corners;
		// one placeholder drawable covers loading, empty-URI and failure.
		displayOptions = new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer()).showImageOnLoading(R.mipmap.zwt_400).showImageForEmptyUri(R.mipmap.zwt_400).showImageOnFail(R.mipmap.zwt_400).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean isItemEnabled(int position) {
		// Enabled only at odd positions: position 1 returns true, 0 and 2 return false.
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
		ProductViewHolder holder;
		if (convertView == null) {
			holder = new ProductViewHolder();
			convertView = inflater.inflate(R.layout.product_list_cell, null);
			holder.productImage = (ImageView) convertView.findViewById(R.id.product_image);
			holder.productName = (TextView) convertView.findViewById(R.id.product_name);
			holder.productSpec = (TextView) convertView.findViewById(R.id.product_spec);
			holder.productPrice = (TextView) convertView.findViewById(R.id.product_price);

			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		Product product = (Product) items.get(position);
		String imageUrl = product.getImageUrl();
		// The image request is made on every bind, so a recycled ImageView is pointed at the
		// current product's URL.
		imageLoader.displayImage(imageUrl, holder.productImage, displayOptions, loadingListener);
		holder.productName.setText(product.getName());

		List specs = product.getSpecs();
		if (CollectionUtils.isNotEmpty(specs)) {
			// Always the first spec, whatever index the product has selected.
			ProductSpec spec = (ProductSpec) specs.get(0);

			holder.productSpec.setText(spec.getSpecValue());
			holder.productPrice.setText("¥" + spec.getSalePrice());
			bindItem(getCartQuantity(spec.getSpecId()), holder);
		} else {
			// Clearing both texts keeps a recycled row from showing the previous product's spec
			// and price when this product has no specs.
			holder.productSpec.setText("");
			holder.productPrice.setText("");
		}

		return convertView;
	}

	private void bindItem(int quantity, ProductViewHolder holder) {

	}

	/**
	 * Returns 0 when CartManager has no item for the spec id, otherwise that item's quantity.
	 */
	private int getCartQuantity(String specId) {
		int count = 0;

		Product cartItem = CartManager.getItem(specId);
		if (null != cartItem) {
			count = cartItem.getQuantity();
		}

		return count;
	}

	public class ProductViewHolder {
		public ImageView productImage;
		public TextView productName;
		public TextView productSpec;
		public TextView productPrice;
	}
}
