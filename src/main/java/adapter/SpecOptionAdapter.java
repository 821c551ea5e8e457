/*
 * Adapter for the spec option grid, one button per ProductSpec in a list it shares with its
 * caller. Each getView call labels the button with the spec value, styles it from the spec's
 * selected flag and attaches a fresh SpecClickListener, which changes the flags and reports to the
 * listener field. So the grid's look follows the specs' flags after each notifyDataSetChanged.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixletix.R;

import app.base.ItemAdapter;

import app.product.ProductSpec;

import callbacks.ItemChangeListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * Grid of spec buttons. The spec whose isSelected() is true is drawn as selected, with a red border;
 * the others are grey.
 */
public class SpecOptionAdapter extends ItemAdapter {
    public static class SpecOptionHolder {
        public Button button;
    };
    /**
     * Keeps itemList itself, not a copy, so flag changes made through it show on the next redraw.
     */
    public SpecOptionAdapter(Context context, ArrayList itemList) {
        items = itemList;
        this.context2 = context;
        imageLoader = ImageLoader.getInstance();
        loadingListener = new ItemFadeInListener();
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.zwt_400)
                .showImageOnFail(R.mipmap.zwt_400)
                .showImageForEmptyUri(R.mipmap.zwt_400).cacheInMemory(true)
                .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10))
                .build();
        inflater =(LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    private Context context2;
    /**
     * SpecClickListener reads it directly and skips the call when it is null.
     */
    ItemChangeListener listener;

    public Context getContext() {
        return context2;
    }

    public void setContext(Context context2) {
        this.context2 = context2;
    }

    public void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    public ItemChangeListener getListener() {
        return listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        SpecOptionHolder holder = null;
        if (convertView == null) {
                holder = new SpecOptionHolder();
                convertView = inflater.inflate(R.layout.product_detail_spec_all_item, null);
                holder.button =(Button) convertView.findViewById(R.id.btn_spec);
                convertView.setTag(holder);
        } else {
                holder = (SpecOptionHolder) convertView.getTag();
        }
        // Every element must be a ProductSpec for this cast.
        final ProductSpec spec = (ProductSpec) items.get(i);
        holder.button.setText(spec.getSpecValue());
        if(spec.isSelected()){
            holder.button.setBackgroundResource(R.drawable.border_button_style);
            holder.button.setTextColor(Color.RED);
        } else {
            holder.button.setBackgroundResource(R.drawable.border_grey_button_style);
            // Unselected specs use a light grey text, each channel 196 of 255.
            holder.button.setTextColor(Color.rgb(196, 196, 196));
        }
        // A new listener on every bind, because a recycled button may now stand for a different
        // spec and position.
        holder.button.setOnClickListener(new SpecClickListener(this, spec, i));
        return convertView;
    }
}
