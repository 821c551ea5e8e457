/*
 * Lists the text comments for one product received in the launching Intent, with pull-to-refresh
 * and paging. onCreate binds views, registers a broadcast receiver and requests the first page.
 * loadComments sends each request with a CommentsLoadCallback, which fills the inherited items
 * list and switches between list, loading and empty views. Paging sends the createTime of the last
 * loaded comment as cursor, while a refresh and the REFRESH_COMMENTS_TAG broadcast both reload
 * from the start; the receiver is registered in onCreate and removed in onDestroy.
 */
package com.ixletix.comments.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.LoadingActivity;
import app.api.ApiRequests;
import app.comments.model.Comment;
import app.comments.ui.CommentsAdapter;
import app.product.Product;
import app.util.CommonUtils;
import app.util.StringUtils;

import com.openlibs.refresh.XListView;
import com.ixletix.R;
import com.ixletix.login.LoginActivity;

import dialog.LoadingDialogHelper;

import com.loopj.android.http.RequestParams;

/**
 * 所有评论查看
 * 
 */
public class CommentsActivity extends LoadingActivity implements
        View.OnClickListener, XListView.IXListViewListener {

    /**
     * Back arrow in the top bar; onClick finishes the activity when it is tapped.
     */
    private LinearLayout navBackLayout;

    /** 所有评论列表**/
    XListView commentsListView;
    /**
     * Package-private so CommentsLoadCallback can refresh it after changing items.
     */
    CommentsAdapter commentsAdapter;

    // 产品信息
    private Product product;
    
    // Refresh Receiver;
    private CommentsRefreshReceiver refreshReceiver;
    
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        
        // 获得产品信息
        Intent intent = getIntent();
        // If the extra is missing this stays null, and loadComments then shows a dialog instead of
        // sending a request.
        product = (Product) intent.getSerializableExtra("");
        String navBackTitle = getIntent().getStringExtra("NAV_BACK_TITLE");
        timeText = (TextView) findViewById(R.id.nav_back_title);
        timeText.setText(navBackTitle);
        String navCenterTitle = getIntent().getStringExtra("NAV_CENTER_TITLE");
        addressText = (TextView) findViewById(R.id.nav_center_title);
        addressText.setText(navCenterTitle);

        // 全部评论
        loadingLayout = (LinearLayout) findViewById(R.id.loading_aninamtion);
        loadingText = (TextView) findViewById(R.id.loading_more);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        contentLayout = (LinearLayout) findViewById(R.id.reloading_aninamtion);
        titleText = (TextView) findViewById(R.id.reloading_text);
        
        navBackLayout = (LinearLayout) findViewById(R.id.nav_back_linear_layout);
        navBackLayout.setOnClickListener(this);
        
        // Built over the inherited items list, which CommentsLoadCallback edits in place before
        // calling notifyDataSetChanged.
        commentsAdapter = new CommentsAdapter(this, items);
        commentsListView = (XListView) findViewById(R.id.comments_list_view);
        // Paging is enabled here, which routes end-of-list loading to onLoadMore.
        commentsListView.setPullLoadEnable(true);
        commentsListView.setXListViewListener(this);
        commentsListView.setAdapter(commentsAdapter);

        // Registered before the first request; onDestroy unregisters it, and the two calls must
        // stay paired or Android reports a leaked receiver.
        registerRefreshReceiver();
        
        showCommentsLoading();
        // 服务端获取全部评论列表
        loadComments(null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.openlibs.refresh.XListView.IXListViewListener#onRefresh()
     */
    @Override
    public void onRefresh() {
        // 服务端获取全部评论列表
        loadComments(null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.openlibs.refresh.XListView.IXListViewListener#onLoadMore()
     */
    @Override
    public void onLoadMore() {
        // 服务端获取全部评论列表
        // 取出最后一条数据
        Comment lastData = (Comment) items.get(items.size() - 1);
        // Example: with 15 comments loaded, the createTime of items[14] is sent as the cursor and
        // the new rows are appended; items must not be empty when this runs.
        loadComments(lastData.getCreateTime());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 后退
            case R.id.nav_back_linear_layout:
                finish();
                overridePendingTransition(R.anim.pop_left_in, R.anim.pop_left_out);
                break;

            default:
                break;
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Pairs with registerRefreshReceiver in onCreate.
        unregisterReceiver(refreshReceiver);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the pop-left animation and returns false; menu and home skip super
        // and also return false; any other key goes to the default handling.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 退回上页
            finish();
            overridePendingTransition(R.anim.pop_left_in, R.anim.pop_left_out);
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_HOME) {
            // menu or home
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    /**
     * 所有评论列表重置
     */
    final void stopCommentsRefresh() {
        // CommentsLoadCallback calls this first on every reply, so the header and footer stop
        // after success and failure alike.
        commentsListView.stopRefresh();
        commentsListView.setRefreshTime(CommonUtils.getCurrentTime());
        commentsListView.stopLoadMore();
    }
    
    /**
     * 全部评论列表显示
     */
    public void showCommentsList() {
        commentsListView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 全部评论列表加载中
     */
    public void showCommentsLoading() {
        commentsListView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 全部评论列表重新加载
     */
    public void showCommentsEmpty() {
        commentsListView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        // Also used after a failed request when no comments are loaded.
        titleText.setText(R.string.alert_not_data);
    }
    
    /**
     * 全部评论检索
     */
    private void loadComments(String createTime) {
        // Without a product there is no id to query, so only the dialog appears and the view
        // states are left as they are, which on the first call means still loading.
        if (product == null) {
            // 获取数据出错
            LoadingDialogHelper.make(this, "").show();
        } else {
            RequestParams params = new RequestParams();
            // Same cursor scheme as the product list: createTime is sent only for a next page,
            // offset is 0 and limit is 15, and the callback receives createTime to choose between
            // replacing and appending.
            if (StringUtils.isNotEmpty(createTime)) {
                params.put("createTime", createTime);
            }
            params.put("", "PRODUCT");
            params.put("commentType", "TEXT_COMMENT");
            params.put("", product.getProductId());
            params.put("offset", 0);
            params.put("limit", 15);
    
            ApiRequests.searchComments(params, new CommentsLoadCallback(this, createTime));
        }
    }
    
    /**
     * 跳转到登陆页面
     */
    public void openLogin() {
        // Opens LoginActivity with the present-up animation and leaves this screen open
        // underneath.
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.present_up_in, R.anim.present_up_out);
    }

    /**
     * 设置动态广播 
     */
    private void registerRefreshReceiver() {
        // 注册广播
        refreshReceiver = new CommentsRefreshReceiver();
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("REFRESH_COMMENTS_TAG");
        registerReceiver(refreshReceiver, refreshFilter);
    }

    /**
     * 刷新广播
     */
    public class CommentsRefreshReceiver extends BroadcastReceiver {

        /*
         * (non-Javadoc)
         * 
         * @see
         * android.content.BroadcastReceiver#onReceive(android.content.Context,
         * android.content.Intent)
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is an inner, non-static class, so it can call the enclosing activity's
            // private loadComments; a matching broadcast reloads the first page, and the callback
            // then replaces items.
            String action = intent.getAction();
            if (action.equals("REFRESH_COMMENTS_TAG")) {
                // 服务端获取全部评论列表
                loadComments(null);
            }
        }
    }

}
