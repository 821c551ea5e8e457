/*
 * Searches products by name and lists the matches. A keyboard search action hands the text to
 * searchProducts, which sends the request. SearchCallback then refills the shared results list and
 * notifies the adapter. It also switches between three mutually exclusive states: loading layout,
 * tips layout (contentLayout) and result list. The loading and tips views are fields inherited
 * from LoadingActivity and are assigned in onCreate, so the show* methods must not run before
 * onCreate has finished. Tapping a row opens the product detail screen with the tapped Product.
 */
package com.ixletix.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixletix.R;
import com.ixletix.product.activitys.ProductDetailActivity;

import app.api.ApiRequests;
import app.base.LoadingActivity;
import app.product.Product;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class SearchActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{

    private ListView resultList;
    SearchResultAdapter adapter;
    EditText searchEditText;
    /**
     * The adapter keeps this same list object, and SearchCallback changes it in place with clear
     * and addAll. Assigning a new list to this field would leave the adapter showing the old one.
     */
    ArrayList results = new ArrayList();
    private Button closeButton;
    /**
     * Last submitted search text. The editor listener sets it, or clears it when the box was empty
     * on submit.
     */
    String keyword;

    ImageButton clearButton;

    /**
     * The request carries the text as the "name" parameter. The reply arrives in a SearchCallback
     * bound to this activity, which updates results and the visible state.
     */
    void searchProducts(String name)
    {
        RequestParams params = new RequestParams();
        params.put("name", name);
        ApiRequests.searchProductsByName(params, new SearchCallback(this));
    }

    /**
     * Loading state: only the loading layout is visible. It is shown from the moment a search is
     * submitted until the callback picks results or tips.
     */
    public void showLoadingLayout()
    {
        resultList.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.search_close_btn:
            finish();
            overridePendingTransition(R.anim.dismiss_in, R.anim.dismiss_out);
            break;
        // Only the text and this button are reset; the current results stay listed.
        case R.id.search_clear_button:
            searchEditText.setText("");
            clearButton.setVisibility(View.INVISIBLE);
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        closeButton = (Button)findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(this);
        
        clearButton = (ImageButton)findViewById(R.id.search_clear_button);
        clearButton.setOnClickListener(this);
        
        // These inherited LoadingActivity fields must be set here, before any show* call
        // dereferences them.
        loadingLayout = (LinearLayout)findViewById(R.id.loading_aninamtion);
        loadingText = (TextView)findViewById(R.id.loading_more);
        progressBar = (ProgressBar)findViewById(R.id.loading_progress);
        loadingText.setText(R.string.search_data_ing);
        // contentLayout holds the tips text and is what showReloading reveals when there is
        // nothing to list.
        contentLayout = (LinearLayout)findViewById(R.id.reloading_aninamtion);
        titleText = (TextView)findViewById(R.id.reloading_text);
        titleText.setText(R.string.search_text_tips);
        // The adapter is built over the same results list the callback fills.
        adapter = new SearchResultAdapter(this, results);
        resultList = (ListView)findViewById(R.id.search_list_view);
        resultList.setOnItemClickListener(this);
        resultList.setAdapter(adapter);
        searchEditText = (EditText)findViewById(R.id.search_products_bar_text_view);
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Negative positions are clamped to 0, so the first result is opened instead.
        int index = position;
        if (index < 0)
            index = 0;
        Product product = (Product)results.get(index);
        Intent intent = new Intent();
        intent.setClass(this, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        // The product travels as a Serializable, and the detail screen must read it back under
        // this same key.
        bundle.putSerializable("", product);
        bundle.putString("NAV_BACK_TITLE", "\u641C\u7D22");
        // Tells the detail screen that the product is already in hand.
        bundle.putBoolean("PRODUCT_DETAIL_IS_LOADING", false);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled;
        // Back closes the screen with the same dismiss animation as the close button, and then
        // reports the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(R.anim.dismiss_in, R.anim.dismiss_out);
            handled = false;
        } else
        // menu and home keys are not passed on
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_HOME)
        {
            handled = false;
        } else
        {
            // Any other key returns whatever the superclass reports.
            boolean superHandled = super.onKeyDown(keyCode, event);
            handled = false;
            if (superHandled)
                handled = true;
        }
        return handled;
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        // Activity.onTouchEvent only receives touches that no child view consumed, so a press on
        // empty screen area hides the soft keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        else
        if (event.getAction() != MotionEvent.ACTION_MOVE)
            event.getAction();
        return super.onTouchEvent(event);
    }

    /**
     * Tips state: used when a search ends with nothing to show.
     */
    public void showReloading()
    {
        resultList.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Results state: the list is visible and the loading and tips layouts are hidden.
     */
    public void showResults()
    {
        resultList.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }
}
