/*
 * Copies the animator's integer value into the indicator's step and redraws only when the value
 * changes, so repeated frames at the same step cause no redraw; the animator must produce Integer
 * values or the cast fails.
 */
package com.soltavan.sdk.view;

import android.animation.ValueAnimator;

class IndicatorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final IndicatorView indicator;

    IndicatorAnimatorListener(IndicatorView indicatorView) {
        this.indicator = indicatorView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int step = (Integer) animation.getAnimatedValue();
        if (step != indicator.step) {
            indicator.step = step;
            indicator.invalidate();
        }
    }
}
