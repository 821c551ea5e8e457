/*
 * Shows one row per Order with its sale amount, status, a fixed name label, up to four product
 * thumbnails and an action button. The constructor prepares the shared image loader, display
 * options and inflater. getView inflates or reuses a cell through a tagged holder, then rebinds
 * the labels, the visibility of all four image slots and the button's listener. A
 * WaitPayClickListener passes the row's Order to the callback stored by setListener. Because cells
 * are recycled, each branch sets all four slots' visibility explicitly, so no slot keeps the
 * previous order's state.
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import app.product.Product;
import app.util.CollectionUtils;
import callback.ResultCallback;
import model.Order;

import java.util.ArrayList;

public class WaitPayAdapter extends ItemAdapter {

	public class WaitPayHolder {
		public TextView name;
		public TextView status;

		public ImageView imageOne;
		public ImageView imageTwo;
		public ImageView imageThree;
		public ImageView imageFour;

		public TextView price;
		public Button actionButton;
	}

	/**
	 * Read by WaitPayClickListener when its button is pressed; setListener has to run before that.
	 */
	ResultCallback listener;

	public WaitPayAdapter(Context context, ArrayList list) {
		items = list;

		imageLoader = ImageLoader.getInstance();
		loadingListener = new ItemAdapter.ItemFadeInListener();
		// The zwt_400 placeholder is shown while loading, for an empty URL and on failure. Images
		// are cached in memory and on disk and drawn with corners rounded by 10 pixels.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.zwt_400)
        .showImageForEmptyUri(R.mipmap.zwt_400).showImageOnFail(R.mipmap.zwt_400)
        .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();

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

		WaitPayHolder holder = null;
		if (convertView == null) {

			holder = new WaitPayHolder();
			convertView = inflater.inflate(R.layout.wait_pay_list_cell, null);
			holder.name = (TextView) convertView.findViewById(R.id.product_name);
			holder.status = (TextView) convertView
					.findViewById(R.id.order_status);
            holder.imageOne = (ImageView) convertView.findViewById(R.id.image_one);
            holder.imageTwo = (ImageView) convertView.findViewById(R.id.image_two);
            holder.imageThree = (ImageView) convertView
                    .findViewById(R.id.image_three);
            holder.imageFour = (ImageView) convertView
                    .findViewById(R.id.image_four);
            holder.price = (TextView) convertView
                    .findViewById(R.id.order_price_label);
            holder.actionButton = (Button) convertView
					.findViewById(R.id.order_action_btn);
			 // Set once at inflation, since the label is the same for every row.
			 holder.actionButton.setText("去支付");
            convertView.setTag(holder);
		} else {
			holder = (WaitPayHolder) convertView.getTag();
		}

		Order order = (Order) items.get(position);
		// Replaced on each bind so a recycled button reports this row's order, not the one it
		// showed before.
		holder.actionButton
				.setOnClickListener(new WaitPayClickListener(this, order));
		// A sale amount of 58.00 displays as "¥ 58.00", with a space after the sign.
		holder.price.setText("\u00a5 " + order.getSaleAmount());
		// The same fixed text goes into every row's name field, whatever the order.
		holder.name.setText("示例小店");
		holder.status.setText(order.getSaleOrderStatus());
		ArrayList<Product> productArrayList = order.getProducts();
		// Slots beyond the product count are made INVISIBLE rather than GONE, so they keep their
		// space in the layout and the shown thumbnails stay in place.
		if(CollectionUtils.isNotEmpty(productArrayList)){
			int count = productArrayList.size();
			if(count == 1){
				Product productOne = productArrayList.get(0);
				imageLoader.displayImage(productOne.getImageUrl(), holder.imageOne, displayOptions, loadingListener);
				holder.imageOne.setVisibility(View.VISIBLE);
				holder.imageTwo.setVisibility(View.INVISIBLE);
				holder.imageThree.setVisibility(View.INVISIBLE);
				holder.imageFour.setVisibility(View.INVISIBLE);
			}else if(count == 2){
				Product productOne = productArrayList.get(0);
				imageLoader.displayImage(productOne.getImageUrl(), holder.imageOne, displayOptions, loadingListener);

				Product productTwo = productArrayList.get(1);
				imageLoader.displayImage(productTwo.getImageUrl(), holder.imageTwo, displayOptions, loadingListener);
				holder.imageOne.setVisibility(View.VISIBLE);
				holder.imageTwo.setVisibility(View.VISIBLE);
				holder.imageThree.setVisibility(View.INVISIBLE);
				holder.imageFour.setVisibility(View.INVISIBLE);
			}else if(count == 3){
				Product productOne = productArrayList.get(0);
				imageLoader.displayImage(productOne.getImageUrl(), holder.imageOne, displayOptions, loadingListener);

				Product productTwo = productArrayList.get(1);
				imageLoader.displayImage(productTwo.getImageUrl(), holder.imageTwo, displayOptions, loadingListener);

				Product productThree = productArrayList.get(2);
				imageLoader.displayImage(productThree.getImageUrl(), holder.imageThree, displayOptions, loadingListener);
				holder.imageOne.setVisibility(View.VISIBLE);
				holder.imageTwo.setVisibility(View.VISIBLE);
				holder.imageThree.setVisibility(View.VISIBLE);
				holder.imageFour.setVisibility(View.INVISIBLE);
			}else{
				// four or more products: the first four images are loaded
				Product productOne = productArrayList.get(0);
				// For six products, only products 0 to 3 get a slot; the other two are not shown.
				imageLoader.displayImage(productOne.getImageUrl(), holder.imageOne, displayOptions, loadingListener);

				Product productTwo = productArrayList.get(1);
				imageLoader.displayImage(productTwo.getImageUrl(), holder.imageTwo, displayOptions, loadingListener);

				Product productThree = productArrayList.get(2);
				imageLoader.displayImage(productThree.getImageUrl(), holder.imageThree, displayOptions, loadingListener);

				Product productFour = productArrayList.get(3);
				imageLoader.displayImage(productFour.getImageUrl(), holder.imageFour, displayOptions, loadingListener);
				holder.imageOne.setVisibility(View.VISIBLE);
				holder.imageTwo.setVisibility(View.VISIBLE);
				holder.imageThree.setVisibility(View.VISIBLE);
				holder.imageFour.setVisibility(View.VISIBLE);
			}
		} else {
			// A product list that CollectionUtils.isNotEmpty rejects hides all four slots, and no
			// image load starts.
			holder.imageOne.setVisibility(View.INVISIBLE);
			holder.imageTwo.setVisibility(View.INVISIBLE);
			holder.imageThree.setVisibility(View.INVISIBLE);
			holder.imageFour.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
