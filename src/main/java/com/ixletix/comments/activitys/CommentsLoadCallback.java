/*
 * Applies a comment reply to CommentsActivity; createTime holds the cursor the request used, null
 * or empty for a reload from the start. Non-empty data replaces items on a reload and is appended
 * for a next page. An empty reply shows the empty view and a dialog if nothing is listed, and
 * otherwise shows the no-more footer. A failure always shows a dialog and switches to the empty
 * view only when nothing is listed.
 */
package com.ixletix.comments.activitys;

import app.util.CollectionUtils;
import app.util.StringUtils;

import app.comments.model.Comment;

import dialog.LoadingDialogHelper;

import app.http.ResultCallback;

import java.util.ArrayList;

class CommentsLoadCallback extends ResultCallback {
    final CommentsActivity commentsActivity;
    final String createTime;

    CommentsLoadCallback(CommentsActivity activity, String createTime) {
        this.commentsActivity = activity;
        this.createTime = createTime;
    }

    /* (non-Javadoc)
     * @see app.http.ResultCallback#onResult(java.lang.Object, java.lang.String)
     */
    @Override
    public void onResult(Object result, String message) {
        super.onResult(result, message);
        
        // 停止刷新或下拉加载更多
        commentsActivity.stopCommentsRefresh();
        // 请求完成
        if (message == null) {
            // An empty reply does not clear items even on a reload: with 15 comments shown, a
            // refresh that returns none keeps the 15 and shows the no-more footer rather than the
            // empty view.
            ArrayList<Comment> data = (ArrayList<Comment>) result;
            
            // 没有数据
            if (CollectionUtils.isEmpty(data)) {
                // 提示没有数据
                if (CollectionUtils.isEmpty(commentsActivity.items)) {
                    commentsActivity.showCommentsEmpty();
                    
                    // 显示提示信息
                    LoadingDialogHelper.make(commentsActivity, "").show();
                } else { // 下拉加载更多
                    // 没有更多数据
                    commentsActivity.commentsListView.showNoMore();
                }
            } else {
                // 刷新数据
                if (StringUtils.isEmpty(createTime)) {
                    // 去掉现有的数据
                    if (CollectionUtils.isNotEmpty(commentsActivity.items)) {
                        commentsActivity.items.clear();
                    }
                }

                // 添加到最后面
                commentsActivity.items.addAll(data);
                
                // 显示列表
                commentsActivity.showCommentsList();
                
                commentsActivity.commentsAdapter.notifyDataSetChanged();
            }
        } else { // 请求失败
            if (CollectionUtils.isEmpty(commentsActivity.items)) {
                // 没有数据才显示失败信息
                commentsActivity.showCommentsEmpty();
            }
            
            // 显示提示信息
            LoadingDialogHelper.make(commentsActivity, "").show();
        }
    }
    
}
