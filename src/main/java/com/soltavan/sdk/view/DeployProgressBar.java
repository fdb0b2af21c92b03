/*
 * Draws a horizontal pill-shaped progress bar: a light gray rounded track across the whole view,
 * and a rounded fill whose right edge sits at progress / max of the width, painted with a
 * left-to-right two-color gradient. onSizeChanged sets the track bounds and rebuilds the gradient
 * for the new width. onDraw recomputes the fill rectangle from the current values on every pass,
 * so the setters only store values and invalidate.
 */
package com.soltavan.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * @Description: 进度条
 */
public class DeployProgressBar extends View {
    private final Paint backgroundPaint;
    private RectF bounds, progressRect;
    private int width, height, max, progress;

    public DeployProgressBar(Context context) {
        this(context, null);
    }

    public DeployProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeployProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bounds = new RectF();
        progressRect = new RectF();
        max = 100;
        progress = 0;
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.LTGRAY);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private final Paint progressPaint;

    public void setMaxAndProgress(int max, int progress) {
        this.max = max;
        this.progress = progress;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, backgroundPaint);
        // The fill ends at right × progress / max, computed in float because bounds is a RectF;
        // for a 300 px bar with progress 40 and max 100 it spans 0 to 120.
        progressRect.set(bounds.left, bounds.top, bounds.right * progress / max, bounds.bottom);
        canvas.drawRoundRect(progressRect, progressRect.height() / 2, progressRect.height() / 2, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        bounds.set(0, 0, width, height);
        // The gradient spans the full width, so a partial fill shows only the start of the color
        // ramp rather than a compressed copy of it.
        progressPaint.setShader(new LinearGradient(0, 0, width, 0, new int[]{0xfff7bf67, 0xfff25a3f}, null, Shader.TileMode.CLAMP));
    }

    public void setProgress(int progress) {
        // Skips the redraw when the value is unchanged; setMaxAndProgress always invalidates.
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        invalidate();
    }
}
