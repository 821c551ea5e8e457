package com.ixletix.search;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        boolean flag;
        if (i == 3)
        {
            String s = activity.searchEditText.getText().toString();
            if (s.length() > 0)
            {
                activity.keyword = s;
                activity.showLoading8();
                activity.searchProducts(s);
                flag = true;
            } else
            {
                activity.keyword = "";
                flag = false;
            }
        } else
        {
            flag = false;
        }
        return flag;
    }
}
