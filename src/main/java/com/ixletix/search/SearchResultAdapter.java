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

    public SearchResultAdapter(Context context, ArrayList arraylist)
    {
        items = arraylist;
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int i)
    {
        return Integer.valueOf(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ViewHolder viewholder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.cell_search, null);
            viewholder = new ViewHolder();
            viewholder.textView = (TextView)view.findViewById(R.id.search_text);
            view.setTag(viewholder);
        } else
        {
            viewholder = (ViewHolder)view.getTag();
        }
        Product product = (Product)items.get(i);
        
        viewholder.textView.setText(product.getName());
        return view;
    }

    public static class ViewHolder
    {
        public TextView textView;

        public ViewHolder()
        {
            super();
        }
    }
}
