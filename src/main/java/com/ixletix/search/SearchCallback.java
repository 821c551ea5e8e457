/*
 * Handles the search reply for a SearchActivity. A null message means success, and the result is
 * then a product list that replaces the shared results. An empty reply clears the list and shows
 * the tips layout. On failure the old results stay on screen, and the tips show only if there is
 * nothing to list.
 */
package com.ixletix.search;

import app.util.CollectionUtils;

import app.http.ResultCallback;

import java.util.ArrayList;

class SearchCallback extends ResultCallback
{

    final SearchActivity activity;

    SearchCallback(SearchActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, String message)
    {
        super.onResult(result, message);
        
        // A null message marks success; any message is treated as failure.
        if (message == null)
        {
            ArrayList products = (ArrayList)result;
            if (CollectionUtils.isEmpty(products))
            {
                // no match for the new keyword: the old results go
                activity.results.clear();
                activity.adapter.notifyDataSetChanged();
                // Always true here because the list was just cleared, so an empty reply always
                // ends on the tips layout.
                if (CollectionUtils.isEmpty(activity.results))
                    activity.showReloading();
            } else
            {
                if (CollectionUtils.isNotEmpty(activity.results))
                    activity.results.clear();
                activity.results.addAll(products);
                activity.showResults();
                // The adapter is notified after addAll, so getCount reads the new size.
                activity.adapter.notifyDataSetChanged();
            }
            return;
        }
        // A failed request hides nothing that is already listed.
        boolean flag = CollectionUtils.isEmpty(activity.results);
        if (flag)
            activity.showReloading();
        return;
    }
}
