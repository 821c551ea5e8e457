/*
 * Page that shows one detail image of a product through Universal Image Loader. createView
 * inflates the layout and prepares the loader, the options and a fade-in listener. bind then loads
 * the item's URL into the image view, so it must come after createView. The same placeholder shows
 * while loading, on failure and for an empty URL, and results are cached in memory and on disk.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.base.BasePage;
import app.product.ProductDetailImage;
import com.ixletix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProductImageCell extends BasePage {

    private ImageView imageView;
    protected ImageLoader imageLoader;
    protected ImageLoadingListener loadingListener;
    protected DisplayImageOptions options;


    public ProductImageCell(Context cxt, Object item) {
        super(cxt);

    }


    @Override
    protected View createView(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.product_detail_image_view, null);
        imageView = (ImageView) view.findViewById(R.id.home_adv_image);

        // getInstance returns the library's shared singleton, which has to be initialized before
        // displayImage can load.
        imageLoader = ImageLoader.getInstance();
        // A new listener for each cell, so its record of faded URIs covers only images this cell
        // has loaded.
        loadingListener = new FadeInImageListener();
        // The simple displayer shows the bitmap at once; the fade comes from the listener instead,
        // and only once per URI.
        options = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer())
                .showImageForEmptyUri(R.mipmap.zwt_1000x728)
                .showImageOnFail(R.mipmap.zwt_1000x728)
                .showImageOnLoading(R.mipmap.zwt_1000x728)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        return view;
    }

    public void bind(Object item) {
        ProductDetailImage pageItem = (ProductDetailImage) item;
        String imageUrl = pageItem.getImageUrl();
        imageLoader.displayImage(imageUrl, imageView, options, loadingListener);
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Fades an image in over 500 ms the first time its URI finishes loading, then records the URI.
     * Later loads of the same URI, such as from cache on a rebind, show without animation.
     */
    public class FadeInImageListener extends SimpleImageLoadingListener {

        final List loadedUris = Collections.synchronizedList(new LinkedList());// synchronized线程间同步，保证解决多线程资源竞争的问题

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            // A null bitmap leaves nothing to animate or record.
            if (bitmap != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
    }

}
