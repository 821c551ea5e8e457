/*
 * Page that shows the home advert items as an auto-scrolling image pager with a circle indicator.
 * The constructor copies the item's list before createView runs. createView builds the adapter on
 * that same list and starts scrolling, while initViews stops the scroll and initData starts it
 * again.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import adapter.ImagePagerAdapter;
import app.base.BasePage;
import app.product.HomeAdvItem;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.ixletix.R;

import app.base.LoadingActivity;

import java.util.ArrayList;

public class HomeAdvCell extends BasePage {

    private AutoScrollViewPager pager;
    private CirclePageIndicator indicator;
    private ImagePagerAdapter adapter;
    private ArrayList images = new ArrayList();

    private LoadingActivity activity;

    public HomeAdvCell(Context cxt, Object item) {
        super(cxt);
        // The context must be a LoadingActivity, or this cast throws ClassCastException.
        activity = (LoadingActivity) cxt;

        HomeAdvItem advItem = (HomeAdvItem) item;
        // Throws NullPointerException if the HomeAdvItem's list was never set. Because the list is
        // copied, later changes to the item's list do not reach the pager.
        images.addAll(advItem.getItems());
    }


    @Override
    protected View createView(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.home_adv_list_cell, null);

        pager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        adapter = new ImagePagerAdapter(context, images);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        // 2s自动滚动
        pager.setInterval(2000);
        pager.startAutoScroll();
        // 设置滚动到最后一个item时的滚动边界
        pager.setSlideBorderMode(2);

        return view;
    }

    public void bind(Object data) {
    }

    @Override
    protected void initViews() {
        // Needs createView to have run first, since pager is assigned there.
        pager.stopAutoScroll();
    }

    @Override
    protected void initData() {
        pager.startAutoScroll();
    }


}
