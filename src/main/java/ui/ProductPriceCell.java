/*
 * Page that shows a ProductPriceItem: the name, the sale price and the original price. Each price
 * gets a ¥ in front, and the original price is struck through. createView finds the three text
 * views, and bind must come after it.
 */
package ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.base.BasePage;
import app.product.ProductPriceItem;
import com.ixletix.R;

public class ProductPriceCell extends BasePage {

    private TextView nameView;
    private TextView originPriceView;
    private TextView salePriceView;

    public ProductPriceCell(Context cxt, Object item) {
        super(cxt);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.product_detail_price_cell, null);
        nameView = (TextView) view.findViewById(R.id.product_name);
        originPriceView = (TextView) view.findViewById(R.id.product_origin_price);
        salePriceView = (TextView) view.findViewById(R.id.product_sale_price);
        return view;
    }

    public void bind(Object item) {
        ProductPriceItem pageItem = (ProductPriceItem) item;
        nameView.setText(pageItem.getName());
        salePriceView.setText("¥"+pageItem.getSalePrice());
        originPriceView.setText("¥"+pageItem.getOriginPrice());
        // strike-through is added to the paint's flags, so anti-aliasing stays on
        originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}
