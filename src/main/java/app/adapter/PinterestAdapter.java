/*
 * Binds a list of Product objects to recycled cells that show the product image, its name, and the
 * sale and original price of its first spec. getView inflates a cell once, keeps its views in a
 * ViewHolder stored as the cell's tag, and rebinds every field on each call, so a reused cell
 * never keeps stale data. Images go through the shared ImageLoader. One placeholder covers
 * loading, an empty URL and failure, and images are cached in memory and on disk.
 */
package app.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bt.customview.round.BTScaleImageView;
import com.ixletix.R;

import app.api.CartManager;
import app.base.ItemAdapter;
import app.product.Product;
import app.product.ProductSpec;
import app.util.CollectionUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PinterestAdapter extends ItemAdapter {

	/**
	 * The list is kept by reference, and every element must be a Product because getView casts it.
	 */
	public PinterestAdapter(LayoutInflater li, ArrayList data) {
		this.items = data;
		imageLoader = ImageLoader.getInstance();
		loadingListener = new ItemFadeInListener();
		displayOptions = new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer()).showImageOnLoading(R.mipmap.zwt_1000x728)
				.showImageForEmptyUri(R.mipmap.zwt_1000x728).showImageOnFail(R.mipmap.zwt_1000x728).cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Product itemInfo = (Product) items.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.bt_pinterest_cell, null);

			holder = new ViewHolder();
			holder.image = (BTScaleImageView) convertView.findViewById(R.id.images_images);
			holder.content = (TextView) convertView.findViewById(R.id.images_content);
			holder.salePrice = (TextView) convertView.findViewById(R.id.sale_price_label);
			holder.originalPrice = (TextView) convertView.findViewById(R.id.org_price_lable);

			convertView.setTag(holder);
		} else {
			// A recycled cell already holds its ViewHolder, so the findViewById lookups are not
			// repeated.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.image.setImageWidth(itemInfo.getImageWidth());
		holder.image.setImageHeight(itemInfo.getImageHeight());

		holder.content.setText(itemInfo.getName());
		List<ProductSpec> specs = itemInfo.getSpecs();
		// Only the first spec supplies prices. The strike-through flag is OR-ed into the paint
		// flags, so setting it again on a reused cell changes nothing.
		if (CollectionUtils.isNotEmpty(specs)) {
			ProductSpec spec = specs.get(0);
			holder.salePrice.setText("¥" + spec.getSalePrice());
			holder.originalPrice.setText("¥" + spec.getOriginPrice());
			holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			int quantity = getQuantity(spec.getSpecId());
			bindHolder(quantity, holder);
		} else {
			// Clears the prices so a recycled cell does not keep those of the product it showed
			// before.
			holder.salePrice.setText("");
			holder.originalPrice.setText("");
		}

		String url = itemInfo.getImageUrl();
		imageLoader.displayImage(url, holder.image, displayOptions, loadingListener);

		return convertView;
	}

	private void bindHolder(int quantity, ViewHolder holder) {
	}

	/**
	 * Returns the quantity of the cart row keyed by this spec id, or 0 when the spec is not in the
	 * cart. For example, a spec added twice through CartManager.addItem gives 2.
	 */
	private int getQuantity(String specId) {
		Product item = CartManager.getItem(specId);
		if (item != null) {
			return item.getQuantity();
		}
		return 0;
	}

	private class ViewHolder {
		BTScaleImageView image;
		TextView content;
		TextView originalPrice;
		TextView salePrice;
	}

}
