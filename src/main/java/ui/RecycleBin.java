package ui;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * The RecycleBin facilitates reuse of views across layouts. The RecycleBin has two levels of storage:
 * ActiveViews and ScrapViews. ActiveViews are those views which were onscreen at the start of a layout.
 * At the end of layout, all views in ActiveViews are demoted to ScrapViews.
 * ScrapViews are old views that could potentially be used by the adapter to avoid allocating views unnecessarily.
 */
public class RecycleBin {

    /**
     * Views that were on screen at the start of layout. At the end of layout all views in activeViews
     * are moved to scrapViews.
     */
    private View[] activeViews = new View[0]; // 是一个只进行临时的数组，用于在Layout阶段缓存实例。

    /**
     * Parallel to activeViews: index i holds the type of activeViews[i], and becomes -1 once that
     * view is moved out.
     */
    private int[] activeViewTypes = new int[0];

    /**
     * Unsorted views that can be used by the adapter as a convert view.
     */
    private SparseArray[] typedScrap;

    /**
     * Same pile as typedScrap[0]. It is used directly when there is only one view type.
     */
    private SparseArray singleScrap;

    private int viewTypeCount;

    /**
     * Prefers the view scrapped at the same position. Otherwise it takes the one with the highest
     * position key, since SparseArray keeps keys ascending. The returned view always leaves the
     * pile. Returns null only when the pile is empty.
     */
    static View retrieveFromScrap(SparseArray scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = (View) scrapViews.get(fromPosition);

                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            int index = size - 1;
            View r = (View) scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        }
        return null;
    }

    /**
     * Caps each scrap pile at the length of activeViews, dropping the highest positions first.
     * Example: 5 scrapped and 2 active removes indices 4, 3 and 2. With zero or negative excess
     * nothing is removed.
     */
    private void trimExcess() {
        final int activeLength = activeViews.length;
        final int typeCount = viewTypeCount;
        final SparseArray[] scrap = typedScrap;
        for (int i = 0; i < typeCount; i++) {
            final SparseArray scrapPile = scrap[i];
            final int scrapCount = scrapPile.size();
            final int excess = scrapCount - activeLength;
            for (int j = scrapCount - 1, l = j - excess; j > l; j--) {
                scrapPile.remove(scrapPile.keyAt(j));
            }
        }
    }

    /**
     * Get the view corresponding to the specified position. The view will be removed from the collection.
     * 
     * 根据指定的position获取view，该view从集合中删除
     * 
     * @param position The position to look up in the scrap, 要查询scrap里面的position
     * @return A view previously used for this position, or null if there is none.
     */
    View getScrapView(int position, int viewType) {
        // With one view type, viewType is ignored. Otherwise an out-of-range type returns null
        // instead of throwing. setViewTypeCount must have run first.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(singleScrap, position);
        } else if (viewType >= 0 && viewType < typedScrap.length) {
            return retrieveFromScrap(typedScrap[viewType], position);
        }
        return null;
    }

    /**
     * Move all views remaining in activeViews to scrapViews.
     */
    void moveActiveToScrap() {
        // Walks from the end. Each slot is cleared before its type is checked, so views with a
        // negative type are dropped rather than kept. Scrapped views keep their active index as
        // key.
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;

        final boolean multipleScraps = (viewTypeCount > 1);

        SparseArray scrapViews = singleScrap;
        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichScrap = activeViewTypes[i];

                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (!isValidType(whichScrap)) {
                    continue;
                }

                if (multipleScraps) {
                    scrapViews = typedScrap[whichScrap];
                }
                scrapViews.put(i, victim);

                // setAccessibilityDelegate exists from API 14, hence the check. Clearing it stops
                // a reused view from keeping its old delegate.
                if (Build.VERSION.SDK_INT >= 14) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }
        trimExcess();
    }

    /**
     * Sets the number of view types.
     * 
     * 指定ViewType的数量，如果是类似于ListView中同质的Item，那么这个方法一定请一定要以setViewTypeCount(1)来设定
     * 
     * @param viewTypeCount The new type count.
     */
    public void setViewTypeCount(int viewTypeCount) {
        // Replaces every scrap pile, which discards all views scrapped so far.
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        SparseArray[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray();
        }
        this.viewTypeCount = viewTypeCount;
        singleScrap = scrapViews[0];
        typedScrap = scrapViews;
    }

    /**
     * Put a view into the ScapViews list. These views are unordered.
     * 
     * 添加一个view到ScrapViews里面去
     * 
     * @param scrap The view to add
     * @param position 该view在所在位置的position
     */
    void addScrapView(View scrap, int position, int viewType) {
        // viewType indexes typedScrap and must be in range
        // when there is more than one type. A view put at an occupied position replaces the
        // earlier one.
        if (this.viewTypeCount == 1) {
            singleScrap.put(position, scrap);
        } else {
            typedScrap[viewType].put(position, scrap);
        }

        if (Build.VERSION.SDK_INT >= 14) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    /**
     * Only negative types are rejected.
     */
    protected boolean isValidType(int viewType) {
        return viewType >= 0;
    }
}
