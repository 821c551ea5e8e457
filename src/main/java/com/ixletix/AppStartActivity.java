/*
 * Shows the splash screen: the content view fades in from 30% to full opacity over four seconds,
 * and when that animation ends its listener opens the tab host and closes this screen. Image
 * loading settings go into fields shared with LoadingActivity, and page start and end are reported
 * on resume and pause.
 */
package com.ixletix;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import app.base.LoadingActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import stats.PageTracker;

public class AppStartActivity extends LoadingActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout.activity_app_start, null);
        setContentView(contentView);
        imageLoader = ImageLoader.getInstance();
        loadingListener = new LoadingActivity.ActivityFadeInListener();
        // Each placeholder case uses the same transparent image, and images are cached on disk but
        // not in memory.
        displayOptions = (new DisplayImageOptions.Builder()).showImageForEmptyUri(R.drawable.bt_transparent_image).showImageOnFail(R.drawable.bt_transparent_image).showImageOnLoading(R.drawable.bt_transparent_image).cacheInMemory(false).cacheOnDisk(true).build();
        AlphaAnimation animation = new AlphaAnimation(0.3F, 1.0F);
        animation.setDuration(4000L);
        contentView.startAnimation(animation);
        // Moving on waits for this animation to end rather than for a separate timer.
        animation.setAnimationListener(new AppStartAnimationListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Menu, back and home keys are swallowed on the start screen.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            handled = false;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.recordPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.recordPageStart(this);
    }

    /**
     * Finishing after starting the tab host keeps the splash off the back stack, so back from the
     * tabs does not return here.
     */
    final void navigateToRootFragment() {
        Intent intent = new Intent(this, RootFragmentActivity.class);
        startActivity(intent);
        finish();
    }
}
