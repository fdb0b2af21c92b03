/*
 * Fills its whole area with a two-color linear gradient whose direction comes from a type code,
 * taken from the grl_type, grl_color0 and grl_color1 attributes or later from setTypeAndColors.
 * The view keeps a rectangle path matching its size. updateShader rebuilds the paint's gradient
 * from the current width, height, type and colors whenever the size or settings change, so onDraw
 * only fills that path.
 */
package com.soltavan.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.soltavan.sdk.manager.loginmanager.R;

/**
 * @Description: 渐变
 */
public class GrdtView extends View {
    private int width;
    private int height;
    private final int directionStart;
    private final int directionEnd;
    private final int directionUp;
    private final int directionDown;
    private int gradientType;
    private final int[] colors;
    private final Paint paint;
    private final int layerType;
    private Path path;

    public GrdtView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrdtView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        directionStart = 0;
        directionEnd = 1;
        directionUp = 2;
        directionDown = 3;
        gradientType = 0;
        colors = new int[2];
        paint = new Paint();
        // Records the layer type in effect before the constructor switches the view to a software
        // layer below.
        layerType = getLayerType();
        path = new Path();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GrdtView);
        gradientType = ta.getInteger(R.styleable.GrdtView_grl_type, 0);
        colors[0] = ta.getColor(R.styleable.GrdtView_grl_color0, 0xffffffff);
        colors[1] = ta.getColor(R.styleable.GrdtView_grl_color1, 0xff000000);
        ta.recycle();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // 1 is View.LAYER_TYPE_SOFTWARE, so this view is rendered in software.
        setLayerType(1, null);
    }

    public void setTypeAndColors(int type, int startColor, int endColor) {
        gradientType = type;
        colors[0] = startColor;
        colors[1] = endColor;
        updateShader();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        path.reset();
        // The path is rebuilt only here; before the first layout it is empty and nothing is drawn.
        path.addRect(new RectF(0, 0, width, height), Path.Direction.CW);
        updateShader();
    }

    private void updateShader() {
        // Type 0 runs top-left to bottom-right, 1 top-right to bottom-left, 2 top to bottom and 3
        // left to right; any other value leaves the previous shader in place. Before layout width
        // and height are 0, and onSizeChanged rebuilds the shader with the real size.
        int i = gradientType;
        if (i == 0)
            paint.setShader(new LinearGradient(0, 0, width, height, colors, null, Shader.TileMode.CLAMP));
        else if (i == 1)
            paint.setShader(new LinearGradient(width, 0, 0, height, colors, null, Shader.TileMode.CLAMP));
        else if (i == 2)
            paint.setShader(new LinearGradient(0, 0, 0, height, colors, null, Shader.TileMode.CLAMP));
        else if (i == 3)
            paint.setShader(new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP));
    }
}
