/*
 * Keeps one float value, set directly or animated with a ValueAnimator, and redraws on every
 * change. onDraw sizes everything from the shorter side and draws a grey full ring with the
 * coloured arc over it. The stored value is not limited; only the drawn sweep is clamped to
 * 0..100.
 */
package com.norvato.robot.view.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top in proportion to a value from 0 to 100.
 */
public class CircleProgressView extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float value;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.rgb(0x00, 0x7f, 0xc5));
    }

    public void setValue(float value) {
        // Stops any running animation, which would otherwise overwrite this value on its next
        // frame.
        if (animator != null) {
            animator.cancel();
        }
        this.value = value;
        invalidate();
    }

    /**
     * Moves from the current value to the new one in duration milliseconds.
     */
    public void setValueAnimated(float value, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the value shown now, so an interrupted animation continues from where it
        // stopped.
        animator = ValueAnimator.ofFloat(this.value, value);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            this.value = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        rimPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        // Shrinks by one stroke so the stroke stays inside the view; e.g. a 120 px view gives
        // stroke 10 and bounds 5 to 115.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Starts at -90 degrees, the 12 o'clock position; e.g. value 25 sweeps 90 degrees to 3
        // o'clock, and 150 draws a full ring.
        canvas.drawArc(bounds, -90, 360 * Math.max(0, Math.min(value, 100)) / 100, false, barPaint);
    }
}
