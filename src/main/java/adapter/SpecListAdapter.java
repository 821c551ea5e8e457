/*
 * Adapter for the product spec popup, a single row that shows the selected spec's name, value,
 * price and image above a grid of all specs and a quantity control. Package state shared with the
 * click listeners drives it: product, selectedIndex, quantity and callback. A spec button click
 * reaches onItemChanged, which stores the index and calls notifyDataSetChanged, so getView rebinds
 * through bindViewHolder; add and remove change quantity and redraw via updateCounts; add to cart
 * and close end in the dismiss callback.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletix.R;

import app.base.ItemAdapter;

import app.product.Product;
import app.product.ProductSpec;

import app.util.CollectionUtils;

import callbacks.DismissListener;
import callbacks.ItemChangeListener;
import callbacks.ItemClickListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SpecListAdapter extends ItemAdapter implements AdapterView.OnItemClickListener, ItemChangeListener {
    /**
     * View references for the popup row, kept in the root view's tag so a recycled row skips the
     * lookups.
     */
    public class SpecPopupHolder {
        public ImageView closeButton;
        public ImageView productImage;
        public TextView productName;
        public TextView productSpec;
        public TextView productPrice;
        public GridView specGrid;
        public ImageView addButton;
        public TextView countLabel;
        public ImageView removeButton;
        public Product product;
        public Button addToCartButton;
    }
    Product product;
    /**
     * Index into product.getSpecs(); starts at the spec flagged selected (the one the grid shows
     * selected) and is changed only by onItemChanged.
     */
    int selectedIndex = 0;
    /**
     * Starts at 1 and is kept when the selected spec changes; the add, remove and add-to-cart
     * listeners read and write it directly.
     */
    int quantity = 1;
    private ItemClickListener specListener;
    /**
     * Asked to close the popup by the close and add-to-cart listeners; may be null, which both of
     * them check.
     */
    DismissListener callback;

    /**
     * Zero hides the remove button and the label; any other count shows both, puts the number in
     * the label and makes the add button visible.
     */
    void updateCounts(int count, SpecPopupHolder holder){
        if(count == 0){
            holder.removeButton.setVisibility(View.GONE);
            holder.countLabel.setVisibility(View.GONE);
        } else {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.countLabel.setVisibility(View.VISIBLE);
            holder.countLabel.setText(String.valueOf(count));
            holder.addButton.setVisibility(View.VISIBLE);
        }
    }
    public DismissListener getCallback(){
        return callback;
    }
    /**
     * position is an index into product.getSpecs(), and getView passes selectedIndex; with no
     * specs nothing is bound. Example: a sale price of 12.5 is shown as ¥12.5.
     */
    public void bindViewHolder(SpecPopupHolder holder, int position){
        List<ProductSpec> list = product.getSpecs();
        if(CollectionUtils.isNotEmpty(list)){
            ProductSpec spec  = list.get(position);
            holder.productName.setText(spec.getProductName());
            holder.productSpec.setText(spec.getSpecValue());
            holder.productPrice.setText("¥" + spec.getSalePrice());
            String uri = spec.getImageUrl();
            imageLoader.displayImage(uri, holder.productImage, displayOptions, loadingListener);
            updateCounts(quantity, holder);
        }
    }
    public SpecListAdapter(Context context, Product product) {
        this.context = context;
        this.product = product;
        // items gets a new list holding the same ProductSpec objects, so the grid's selected flags
        // are the product's own flags.
        List<ProductSpec> specs = this.product.getSpecs();
        if(CollectionUtils.isNotEmpty(specs)){
            items = new ArrayList<>();
            items.addAll(specs);
            // If several specs are flagged selected the last one wins; with none flagged
            // selectedIndex stays 0.
            for(int i = 0; i < specs.size(); i++){
                if(specs.get(i).isSelected()){
                    selectedIndex = i;
                }
            }
        }
        imageLoader = ImageLoader.getInstance();
        loadingListener = new ItemFadeInListener();
        // The later displayer call replaces the earlier one, so images get rounded corners of
        // radius 10.
        displayOptions = new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer()).showImageOnLoading(R.mipmap.zwt_400)
                .showImageOnFail(R.mipmap.zwt_400)
                .showImageForEmptyUri(R.mipmap.zwt_400).cacheInMemory(true)
                .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10))
                .build();
        inflater =(LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The popup is one row; getItem returns the product for any position.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return product;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecPopupHolder holder = null;
        if ( convertView == null ) {
            holder = new SpecPopupHolder();
            convertView  = inflater.inflate(R.layout.popup_spec_cell, null);
            View productSpecView = convertView .findViewById(R.id.pro_spec_view);
            holder.closeButton = (ImageView)productSpecView.findViewById(R.id.close_btn_view);
            holder.productImage = (ImageView)productSpecView.findViewById(R.id.product_image);
            holder.productName = (TextView)productSpecView.findViewById(R.id.product_name);
            holder.productSpec = (TextView)productSpecView.findViewById(R.id.product_spec);
            holder.productPrice = (TextView)productSpecView.findViewById(R.id.product_price);
            View productAllSpecView = convertView .findViewById(R.id.pro_spec_all_view);
            // The option grid shares items with this adapter and reports spec changes back through
            // onItemChanged.
            SpecOptionAdapter optionAdapter = new SpecOptionAdapter(context, items);
            optionAdapter.setListener(this);
            holder.specGrid = (GridView)productAllSpecView.findViewById(R.id.grid);
            holder.specGrid.setAdapter(optionAdapter);
            // Selection comes through each button's SpecClickListener; this adapter's grid item
            // handler is empty, and the transparent selector hides the grid's own press highlight.
            holder.specGrid.setOnItemClickListener(this);
            holder.specGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            View productSpecNumView = convertView .findViewById(R.id.pro_spec_num_view);
            holder.addButton = (ImageView)productSpecNumView.findViewById(R.id.add_product_btn);
            holder.countLabel = (TextView)productSpecNumView.findViewById(R.id.product_count_lable);
            holder.removeButton = (ImageView)productSpecNumView.findViewById(R.id.del_product_btn);
            holder.addToCartButton = (Button)convertView .findViewById(R.id.add_product_to_car);
            convertView .setTag(holder);
        } else {
            holder = (SpecPopupHolder) convertView.getTag();
        }
        // Rebinding on every call is what makes notifyDataSetChanged show a newly selected spec.
        bindViewHolder(holder, selectedIndex);
        // Listeners are made anew on each call; add and remove get this holder so they redraw the
        // row they belong to.
        holder.closeButton.setOnClickListener(new ConfirmClickListener(this));
        holder.addButton.setOnClickListener(new AddClickListener(this, holder));
        holder.removeButton.setOnClickListener(new RemoveClickListener(this, holder));
        holder.addToCartButton.setOnClickListener(new AddToCartClickListener(this));
        return convertView;
    }
    public void setCallback(DismissListener listener){
        callback = listener;
    }

    public void setSpecListener(ItemClickListener listener){
        specListener = listener;
    }
    @Override
    public void onItemChanged(Object itemInfo, int position) {
        // Stores the new index, then rebinds through notifyDataSetChanged before the spec listener
        // hears about it.
        selectedIndex = position;
        notifyDataSetChanged();
        if(specListener != null){
            specListener.onItemClick(itemInfo, position);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    public ItemClickListener getSpecListener(){
        return specListener;
    }


}
