/*
 * Binds Product items to rows with an image, a name, and the first spec's value and sale price.
 * Images load through Universal Image Loader, which shows the same placeholder while loading, on
 * failure and for an empty URI. Loaded images are cached in memory and on disk. getView reuses
 * each row's view holder, and every bind sets each text field again so recycled rows carry nothing
 * over.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletix.R;

import app.base.ItemAdapter;
import app.product.Product;
import app.product.ProductSpec;
import app.util.CollectionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CollectionProductAdapter extends ItemAdapter {

	public CollectionProductAdapter(Context context, ArrayList list) {
		items = list;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		loadingListener = new ItemFadeInListener();
		// The builder keeps a single displayer, so the later RoundedBitmapDisplayer with a corner
		// radius of 10 replaces the SimpleBitmapDisplayer set first. The three placeholder calls
		// all use the same image.
		displayOptions = new DisplayImageOptions.Builder()
				.displayer(new SimpleBitmapDisplayer())
				.showImageOnLoading(R.mipmap.zwt_400)
				.showImageOnFail(R.mipmap.zwt_400)
				.showImageForEmptyUri(R.mipmap.zwt_400).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.collection_product_list_cell,
					null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.product_image);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.specView = (TextView) convertView
					.findViewById(R.id.product_spec);
			holder.priceView = (TextView) convertView.findViewById(R.id.product_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Product product = (Product) items.get(position);
		String strImage = product.getImageUrl();
		// Passing the recycled ImageView lets the loader switch that view over to the current
		// product's URL. Until the new image arrives, the loader shows the placeholder.
		imageLoader.displayImage(strImage, holder.imageView, displayOptions, loadingListener);
		holder.nameView.setText(product.getName());
		List<ProductSpec> specs = product.getSpecs();
		// With no specs, spec and price are cleared, so a recycled row shows none of the previous
		// product's text.
		if (CollectionUtils.isNotEmpty(specs)) {
			// Only the first spec is shown, even when a product has several. For example, a sale
			// price of 12.5 is shown as "¥12.5".
			ProductSpec spec = specs.get(0);
			holder.specView.setText(spec.getSpecValue());
			holder.priceView.setText("¥" + spec.getSalePrice());
		} else {
			holder.specView.setText("");
			holder.priceView.setText("");
		}
		return convertView;
	}

	/**
	 * Caches the four row views so that a recycled row does not need findViewById calls again.
	 */
	public class ViewHolder {
		public ImageView imageView;
		public TextView nameView;
		public TextView specView;
		public TextView priceView;
	}
}
