/*
 * Shows one row per Product, each with a rounded image, the name, the first spec's value and sale
 * price, and a button. getView inflates a cell or reuses one through a tagged holder, then starts
 * an asynchronous image load. It also attaches a new WaitCommentClickListener that hands the row's
 * product to the callback stored by setListener.
 */
package order.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletix.R;

import app.base.ItemAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import app.product.Product;
import app.product.ProductSpec;
import app.util.CollectionUtils;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class WaitCommentAdapter extends ItemAdapter {

	public class WaitCommentHolder {
		public ImageView image;
		public TextView name;
		public TextView spec;
		public TextView price;
		public Button commentButton;
	}

	/**
	 * Read by WaitCommentClickListener only when a button is pressed, so setListener has to be
	 * called before any row's button is clicked.
	 */
	ResultCallback listener;

	public WaitCommentAdapter(Context context, ArrayList list) {
		items = list;
		this.context = context;

		imageLoader = ImageLoader.getInstance();
		loadingListener = new ItemAdapter.ItemFadeInListener();

		// Uses the zwt_400 placeholder while loading, for an empty URL and on failure, and caches
		// in memory and on disk. Of the two displayer calls, the later RoundedBitmapDisplayer(10)
		// is the one the built options keep, rounding corners by 10 pixels.
		displayOptions = new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer())
        .showImageOnLoading(R.mipmap.zwt_400).
        showImageForEmptyUri(R.mipmap.zwt_400).
        showImageOnFail(R.mipmap.zwt_400).
        cacheInMemory(true).
        cacheOnDisk(true).
        displayer(new RoundedBitmapDisplayer(10)).
        build();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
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

		WaitCommentHolder holder = null;
		if (convertView == null) {

			holder = new WaitCommentHolder();
			convertView = inflater.inflate(R.layout.wait_comment_list_cell, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.product_image);
			holder.name = (TextView) convertView.findViewById(R.id.product_name);
			holder.spec = (TextView) convertView.findViewById(R.id.product_spec);
			holder.price = (TextView) convertView
					.findViewById(R.id.product_price);
			holder.commentButton = (Button) convertView
					.findViewById(R.id.write_comments_action_btn);
            // Set once at inflation, since the button label is the same for every row.
            holder.commentButton.setText("去评价");
            convertView.setTag(holder);
		} else {
			holder = (WaitCommentHolder) convertView.getTag();
		}

		Product product = (Product) items.get(position);
		String url = product.getImageUrl();
		imageLoader.displayImage(url, holder.image, displayOptions, loadingListener);
		// Replaced on every bind, since a recycled button would otherwise still report the product
		// of the row it showed before.
		holder.commentButton
				.setOnClickListener(new WaitCommentClickListener(this, product));
		holder.name.setText(product.getName());
		List<ProductSpec> specList = (List<ProductSpec>) product.getSpecs();
		// only the first spec is shown
		if (CollectionUtils.isNotEmpty(specList)) {
			ProductSpec spec = specList.get(0);
			holder.spec.setText(spec.getSpecValue());
			// With a first spec whose sale price is 9.90, the label reads "¥9.90"; any later specs
			// are ignored.
			holder.price.setText("\u00a5" + spec.getSalePrice());
		} else {
			// Clearing both labels stops a recycled cell from showing the previous product's spec
			// and price.
			holder.spec.setText("");
			holder.price.setText("");
		}

		return convertView;
	}

}
