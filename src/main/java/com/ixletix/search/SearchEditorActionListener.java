/*
 * Turns the keyboard's search action into a search. Non-empty text shows the loading layout and
 * starts the request, and the action is consumed. Empty text, or any other action, returns false,
 * so the default handling applies.
 */
package com.ixletix.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        boolean handled;
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            String text = activity.searchEditText.getText().toString();
            // An empty box sends no request and leaves the current view unchanged.
            if (text.length() > 0)
            {
                activity.keyword = text;
                activity.showLoadingLayout();
                activity.searchProducts(text);
                handled = true;
            } else
            {
                activity.keyword = "";
                handled = false;
            }
        } else
        {
            handled = false;
        }
        return handled;
    }
}
