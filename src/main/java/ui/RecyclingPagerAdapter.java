/*
 * PagerAdapter that reuses page views through a RecycleBin, keyed by position and view type.
 * instantiateItem offers a scrapped view to getView as convertView, and destroyItem puts the
 * removed view back into the bin. The views themselves serve as the page keys.
 */
package ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

// ViewPager 的 view 复用适配器，基于 RecycleBin
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * Items of this type are neither taken from the bin nor put into it.
     */
    static final int INVALID_VIEW_TYPE = -1;

    private final RecycleBin recycler;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    RecyclingPagerAdapter(RecycleBin recycler) {
        this.recycler = recycler;
        // getViewTypeCount runs here inside the base constructor, so subclass overrides run before
        // subclass fields are set and must not depend on them.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);
        View view = null;

        if (viewType != INVALID_VIEW_TYPE) {
            // May be null when the bin holds nothing of this type; getView must then create a
            // view.
            view = recycler.getScrapView(position, viewType);
        }

        view = getView(position, view, container);
        container.addView(view);
        // The view is also the key object, which isViewFromObject checks by identity.
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        final View view = (View) object;
        container.removeView(view);

        final int viewType = getItemViewType(position);
        if (viewType != INVALID_VIEW_TYPE) {
            // Scrapped under the position it left, so scrolling back to that position can reuse
            // the same view.
            recycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Active views move to scrap before the pager rebuilds its pages.
        recycler.moveActiveToScrap();
        super.notifyDataSetChanged();
    }

    /***
     * 不同view的类型的数量
     */
    public int getViewTypeCount() {
        return 1;
    }

    /***
     * 返回给定位置view的类型
     */
    public int getItemViewType(int position) {
        return 0;
    }
}
