/*
 * Draws a spinner of twelve rounded bars around the centre of a square view. A ValueAnimator
 * counting from 0 to 12 once per second drives updateListener, and onDraw rotates the canvas by
 * step times 30 degrees before painting the bars. onSizeChanged computes the bar shape once for
 * each new width. The animation starts when the view is attached or becomes visible, and is torn
 * down when the view is detached or hidden.
 */
package com.soltavan.sdk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.soltavan.sdk.manager.loginmanager.R;

/**
 * 旋转加载指示器
 */
public class IndicatorView extends View {

    private float viewSize;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private ValueAnimator animator;

    private ValueAnimator.AnimatorUpdateListener updateListener =
            new IndicatorAnimatorListener(this);
    /**
     * Rotation step read by onDraw; each unit turns the spinner 30 degrees, so the animator's
     * range of 0 to 12 spans one full turn.
     */
    int step = 0;

    public IndicatorView(Context context) {
        super(context);
        initAttributes(null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Without attributes, or when indicator_color is unset, the bar colour falls back to the same
     * light grey value.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorView);
            paint.setColor(ta.getColor(R.styleable.IndicatorView_indicator_color, 0xfff3f3f3));
            ta.recycle();
        } else {
            paint.setColor(0xfff3f3f3);
        }
    }

    /**
     * The animator is built on the first call; later calls only restart an existing animator that
     * has not started, so repeated calls do not stack animations.
     */
    public void startIndicator() {
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 12);
            animator.addUpdateListener(updateListener);
            animator.setDuration(1000);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        } else {
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    /**
     * The animator is discarded, so the next startIndicator builds a fresh one.
     */
    public void stopIndicator() {
        if (animator != null) {
            animator.removeUpdateListener(updateListener);
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startIndicator();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopIndicator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(viewSize / 2, viewSize / 2);
        canvas.rotate(step * 30);
        int alpha;
        float radius;
        for (int i = 0; i < 12; i++) {
            // Integer division gives 127 for i = 0, 148 for i = 1 and 191 for i = 3, and reaches
            // 255 at i = 6; the cap holds i = 7 to 11 at 255 instead of letting them exceed it.
            alpha = 127 + i * 128 / 6;

            alpha = Math.min(255, alpha);


            paint.setAlpha(alpha);
            // A corner radius of half the bar width rounds the bar's ends fully.
            radius = rect.width() / 2f;
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.rotate(30f);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The result is always square: it takes the height when the width is unspecified, the
        // smaller size when both are given, and the width alone when only the height is
        // unspecified.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = height;
        } else if (heightMode != MeasureSpec.UNSPECIFIED) {
            width = Math.min(width, height);
        }
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (viewSize != w) {
            viewSize = w;
            // For w = 100, onePiece is 5, so each bar is 25 tall and about 8.3 wide, and it spans
            // y from -45 to -20 around the centre, 5 px inside the edge.
            float onePiece = viewSize / 20;
            float rectHeight = 5 * onePiece;
            float rectWidth = rectHeight / 3;
            rect.set(-rectWidth / 2, onePiece - viewSize / 2,
                    rectWidth / 2, onePiece + rectHeight - viewSize / 2);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any non-visible state stops and discards the animator, and becoming visible again
        // recreates it.
        if (visibility == VISIBLE) {
            startIndicator();
        } else {
            stopIndicator();
        }
    }
}
