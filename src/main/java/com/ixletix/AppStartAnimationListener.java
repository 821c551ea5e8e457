/*
 * Links the splash fade-in to navigation: when the animation ends it calls the activity's
 * navigateToRootFragment, and start and repeat events are ignored.
 */
package com.ixletix;

import android.view.animation.Animation;

class AppStartAnimationListener implements Animation.AnimationListener {
    final AppStartActivity activity;

    AppStartAnimationListener(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.navigateToRootFragment();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
