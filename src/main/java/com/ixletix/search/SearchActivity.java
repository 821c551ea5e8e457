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
    ArrayList results = new ArrayList();
    private Button closeButton;
    String keyword;

    ImageButton clearButton;

    void searchProducts(String s)
    {
        RequestParams requestparams = new RequestParams();
        requestparams.put("name", s);
        ApiRequests.searchProductsByName(requestparams, new SearchCallback(this));
    }

    public void showLoading8()
    {
        resultList.setVisibility(4);
        loadingLayout.setVisibility(0);
        contentLayout.setVisibility(4);
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.search_close_btn:
            finish();
            overridePendingTransition(R.anim.dismiss_in, R.anim.dismiss_out);
            break;
        case R.id.search_clear_button:
            searchEditText.setText("");
            clearButton.setVisibility(4);
            break;
        }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);
        closeButton = (Button)findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(this);
        
        clearButton = (ImageButton)findViewById(R.id.search_clear_button);
        clearButton.setOnClickListener(this);
        
        loadingLayout = (LinearLayout)findViewById(R.id.loading_aninamtion);
        loadingText = (TextView)findViewById(R.id.loading_more);
        progressBar = (ProgressBar)findViewById(R.id.loading_progress);
        loadingText.setText(R.string.search_data_ing);
        contentLayout = (LinearLayout)findViewById(R.id.reloading_aninamtion);
        titleText = (TextView)findViewById(R.id.reloading_text);
        titleText.setText(R.string.search_text_tips);
        adapter = new SearchResultAdapter(this, results);
        resultList = (ListView)findViewById(R.id.search_list_view);
        resultList.setOnItemClickListener(this);
        resultList.setAdapter(adapter);
        searchEditText = (EditText)findViewById(R.id.search_products_bar_text_view);
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        int j = i;
        if (j < 0)
            j = 0;
        Product product = (Product)results.get(j);
        Intent intent = new Intent();
        intent.setClass(this, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("", product);
        bundle.putString("NAV_BACK_TITLE", "\u641C\u7D22");
        bundle.putBoolean("PRODUCT_DETAIL_IS_LOADING", false);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        boolean flag;
        if (i == 4)
        {
            finish();
            overridePendingTransition(R.anim.dismiss_in, R.anim.dismiss_out);
            flag = false;
        } else
        // menu and home keys are not passed on
        if (i == 82 || i == 3)
        {
            flag = false;
        } else
        {
            boolean flag1 = super.onKeyDown(i, keyevent);
            flag = false;
            if (flag1)
                flag = true;
        }
        return flag;
    }

    public boolean onTouchEvent(MotionEvent motionevent)
    {
        if (motionevent.getAction() == 0)
            ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        else
        if (motionevent.getAction() != 2)
            motionevent.getAction();
        return super.onTouchEvent(motionevent);
    }

    public void showReloading()
    {
        resultList.setVisibility(4);
        loadingLayout.setVisibility(4);
        contentLayout.setVisibility(0);
    }

    public void showResults()
    {
        resultList.setVisibility(0);
        loadingLayout.setVisibility(4);
        contentLayout.setVisibility(4);
    }
}
