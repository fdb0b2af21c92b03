/*
 * Animation listener bound to one view. When the animation ends, it passes that view to
 * RobotStatusUtils.hideWithAnimation; start and repeat events are ignored.
 */
package com.soltavan.sdk.utils;

import android.view.View;
import android.view.animation.Animation;

final class ViewAnimationListener implements Animation.AnimationListener {
    final View view;

    ViewAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RobotStatusUtils.hideWithAnimation(this.view);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
