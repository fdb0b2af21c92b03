/*
 * Drives one repeating 0-to-1 fraction with a ValueAnimator and redraws on every update. onDraw
 * derives three evenly spaced phases from the fraction; each grows from zero to half the shorter
 * side while its alpha falls from 255 to 0. Nothing moves until startRippleAnimation is called.
 * Detaching cancels the animator, and reattaching restarts it from the beginning.
 */
package com.norvato.robot.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Searching animation: three rings grow from the centre and fade out, over and over.
 */
public class RadarView extends View {

    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;
    private ValueAnimator animator;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x00, 0x7f, 0xc5));
    }

    public void startRippleAnimation() {
        // Cancels the old animator so two update listeners never fight over fraction.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // Offsets each ring by a third and wraps; e.g. fraction 0.5 gives phases 0.5, 0.83 and
            // 0.17, with alphas 127, 42 and 212.
            float f = (fraction + (float) i / RINGS) % 1f;
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * f, paint);
        }
    }
}
