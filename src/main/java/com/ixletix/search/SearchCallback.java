package com.ixletix.search;

import app.util.CollectionUtils;

import app.http.ResultCallback;

import java.util.ArrayList;

class SearchCallback extends ResultCallback
{

    final SearchActivity activity;

    SearchCallback(SearchActivity searchactivity)
    {
        super();
        activity = searchactivity;
    }

    @Override
    public void onResult(Object obj, String s)
    {
        super.onResult(obj, s);
        
        if (s == null)
        {
            ArrayList arraylist = (ArrayList)obj;
            if (CollectionUtils.isEmpty(arraylist))
            {
                // no match for the new keyword: the old results go
                activity.results.clear();
                activity.adapter.notifyDataSetChanged();
                if (CollectionUtils.isEmpty(activity.results))
                    activity.showReloading();
            } else
            {
                if (CollectionUtils.isNotEmpty(activity.results))
                    activity.results.clear();
                activity.results.addAll(arraylist);
                activity.showResults();
                activity.adapter.notifyDataSetChanged();
            }
            return;
        }
        boolean flag = CollectionUtils.isEmpty(activity.results);
        if (flag)
            activity.showReloading();
        return;
    }
}
