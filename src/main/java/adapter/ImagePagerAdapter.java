/*
 * Pager adapter that shows one image per item, loading it from the URI held in a CartItem's name
 * through the shared Universal Image Loader instance. getView inflates or reuses a row with an
 * ImageView, maps the pager position to a list index through toRealPosition and starts a load into
 * that view. Loop mode, set by setLoop, reports an almost endless count so the pager can keep
 * scrolling and wrap around. Loaded images fade in only the first time their URI is shown.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixletix.R;

import util.ListUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import app.model2.CartItem;

import ui.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private ArrayList items;
    private LayoutInflater inflater;
    /**
     * Read by both getCount and toRealPosition, so the two always agree on the mode.
     */
    private boolean loop;
    protected ImageLoader imageLoader;
    protected ImageLoadingListener imageListener;
    protected DisplayImageOptions displayOptions;

    public ImagePagerAdapter(Context context, ArrayList itemList) {
        this.context = context;
        this.items = itemList;
        loop = false;
        imageLoader = ImageLoader.getInstance();
        imageListener = new ImageLoadListener();
        // The same placeholder shows while loading, on failure and for an empty URI; results are
        // cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.zwt_1000x728)
                .showImageOnFail(R.mipmap.zwt_1000x728)
                .showImageForEmptyUri(R.mipmap.zwt_1000x728).cacheInMemory(true)
                .cacheOnDisk(true).build();
        inflater =(LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // in loop mode the pager position runs past the list and wraps around
    private int toRealPosition(int position){
        // Example: with 3 items, position 7 shows item 1. The list is counted at each call, so
        // items added after construction are shown too; an empty list can't loop.
        return  loop ? position%ListUtils.getSize(items) : position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup container) {
        HomeAdHolder holder = null;
        if (convertView == null) {
            holder = new HomeAdHolder();
            convertView = inflater.inflate(R.layout.home_adv_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.home_adv_image);
            convertView.setTag(holder);
        } else {
            holder = (HomeAdHolder) convertView.getTag();
        }
        // Every item must be a CartItem, and its name is used as the image URI.
        CartItem item = (CartItem)items.get(toRealPosition(position));
        imageLoader.displayImage(item.getName(), holder.image, displayOptions, imageListener);
        return convertView;
    }
    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ImagePagerAdapter setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the pager keep moving forward; toRealPosition folds each position
        // back into the list.
        return loop ? Integer.MAX_VALUE : ListUtils.getSize(items);
    }


    public boolean isLoop() {
        return loop;
    }

    public class ImageLoadListener extends SimpleImageLoadingListener {
        /**
         * URIs already faded in; there is one listener per adapter, so the record lasts as long as
         * the adapter and grows by one entry per distinct URI.
         */
        final List displayedUrls = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            if (bitmap != null) {
                ImageView imageView = (ImageView) view;
                // Images whose URI is already recorded are shown at once with no fade.
                boolean firstDisplay = !displayedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedUrls.add(imageUri);
                }
            }
        }
    }

    private static class HomeAdHolder {
        ImageView image;
    }

}
