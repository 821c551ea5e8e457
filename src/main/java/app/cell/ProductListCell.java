/*
 * BasePage whose createView inflates the car_product_list_cell layout with no parent view;
 * initViews and initData add no setup or data loading here.
 */
package app.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.base.BasePage;

import com.ixletix.R;

public class ProductListCell extends BasePage {
	public ProductListCell(Context context) {
		super(context);
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.car_product_list_cell, null);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

	}
}
