/*
 * Handles the reply to a submitted comment: on success it broadcasts an action, shows a dialog and
 * closes WriteCommentsActivity with the dismiss animation; on failure it only shows a dialog and
 * leaves the screen open for another try.
 */
package com.ixletix.comments.activitys;

import android.content.Intent;

import com.ixletix.R;

import dialog.LoadingDialogHelper;

import app.http.ResultCallback;

class WriteCommentsCallback extends ResultCallback {
    final WriteCommentsActivity writeCommentsActivity;

    WriteCommentsCallback(WriteCommentsActivity activity) {
        this.writeCommentsActivity = activity;
    }

    /* (non-Javadoc)
     * @see app.http.ResultCallback#onResult(java.lang.Object, java.lang.String)
     */
    @Override
    public void onResult(Object result, String message) {
        super.onResult(result, message);
        
        // 请求成功
        if (message == null) {
            Intent intent = new Intent();
            // Receivers registered for this action are notified; CommentsActivity's receiver
            // filters REFRESH_COMMENTS_TAG instead, so this broadcast does not make it reload.
            intent.setAction("REFRESH_WAIT_COMMENTS_NOTICE");
            writeCommentsActivity.sendBroadcast(intent);
            LoadingDialogHelper.make(writeCommentsActivity, "").show();
            writeCommentsActivity.finish();
            writeCommentsActivity.overridePendingTransition(R.anim.dismiss_in, R.anim.dismiss_out);
        } else { // 请求失败
            LoadingDialogHelper.make(writeCommentsActivity, "").show();
        }
    }
    
}
