/*
 * Page for one subtitle row. createView finds the two text views, and bind, which must follow it,
 * fills them from a SubTitleItem.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.base.BasePage;
import app.product.SubTitleItem;
import com.ixletix.R;

/**
 * Shows a SubTitleItem: its title in main_title and subtitle in sub_name.
 */
public class SubTitleCell extends BasePage {

    private TextView titleView;
    private TextView subtitleView;

    public SubTitleCell(Context cxt, Object item) {
        super(cxt);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.product_detail_sub_title_cell, null);
        titleView = (TextView) view.findViewById(R.id.main_title);
        subtitleView = (TextView) view.findViewById(R.id.sub_name);
        return view;
    }

    public void bind(Object item) {
        // Any item that is not a SubTitleItem makes this cast throw ClassCastException.
        SubTitleItem pageItem = (SubTitleItem) item;

        titleView.setText(pageItem.getTitle());
        subtitleView.setText(pageItem.getSubtitle());
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}
