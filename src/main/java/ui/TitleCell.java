/*
 * Page for a single title row; bind fills it from a TitleItem after createView has found the text
 * view.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.base.BasePage;
import app.product.TitleItem;
import com.ixletix.R;

/**
 * Shows a TitleItem's title in a single text view.
 */
public class TitleCell extends BasePage {

    private TextView titleView;

    public TitleCell(Context cxt, Object item) {
        super(cxt);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.product_detail_title_cell, null);
        titleView = (TextView) view.findViewById(R.id.title_name_lable);
        return view;
    }

    public void bind(Object item) {
        // The title comes from ItemInfo; any item that is not a TitleItem makes this cast fail.
        TitleItem pageItem = (TitleItem) item;
        titleView.setText(pageItem.getTitle());
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}
