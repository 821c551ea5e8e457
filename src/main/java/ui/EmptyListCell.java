/*
 * Page that shows a fixed empty-list layout. It keeps nothing from its item, so bind and both init
 * hooks have no work to do.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.base.BasePage;

import com.ixletix.R;

public class EmptyListCell extends BasePage {

    public EmptyListCell(Context cxt, Object item) {
        super(cxt);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.empty_list_cell, null);
    }

    public void bind(Object data) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}
