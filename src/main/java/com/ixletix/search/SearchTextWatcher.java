/*
 * Watches the search field's text and shows the activity's clear button only while the field holds
 * at least one character; the other two watcher callbacks do nothing.
 */
package com.ixletix.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher
    implements TextWatcher
{

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity)
    {
        this.activity = activity;
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the field does not shift when the
     * button toggles.
     */
    public void afterTextChanged(Editable editable)
    {
        // the clear button shows while there is text
        if (editable.length() > 0)
            activity.clearButton.setVisibility(View.VISIBLE);
        else
            activity.clearButton.setVisibility(View.INVISIBLE);
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
