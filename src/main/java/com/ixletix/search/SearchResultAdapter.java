/*
 * Binds the shared product list to list rows, each showing the product's name. Row views are
 * reused through a ViewHolder stored as the view's tag, so the inner lookup runs once per row
 * view.
 */
package com.ixletix.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletix.R;

import app.base.ItemAdapter;
import app.product.Product;

import java.util.ArrayList;

public class SearchResultAdapter extends ItemAdapter
{

    public SearchResultAdapter(Context context, ArrayList products)
    {
        // Keeps the caller's list itself, so getCount always reads its live size. The owner must
        // call notifyDataSetChanged after changing it.
        items = products;
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        // Returns the position boxed, not the Product. SearchActivity reads the product from its
        // own results list instead.
        return Integer.valueOf(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder viewholder;
        if (view == null)
        {
            // A new row is inflated only when there is no view to recycle, and its holder is
            // attached as the tag.
            view = inflater.inflate(R.layout.cell_search, null);
            viewholder = new ViewHolder();
            viewholder.textView = (TextView)view.findViewById(R.id.search_text);
            view.setTag(viewholder);
        } else
        {
            viewholder = (ViewHolder)view.getTag();
        }
        // Every item in the list must be a Product, or this cast throws.
        Product product = (Product)items.get(position);
        
        viewholder.textView.setText(product.getName());
        return view;
    }

    /**
     * Caches the row's text view so recycled rows skip findViewById.
     */
    public static class ViewHolder
    {
        public TextView textView;

        public ViewHolder()
        {
            super();
        }
    }
}
