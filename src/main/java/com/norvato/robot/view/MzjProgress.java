/*
 * A custom view that draws a circular progress ring. It first draws a full white ring as the
 * track, then one short arc per degree of progress, each tinted along a gradient between two color
 * resources. setProgress clamps the value to the maximum and requests a redraw. onDraw squares the
 * drawing area to the smaller side and insets the ring by half the stroke width. The time and hint
 * strings are kept as state and are used in onDraw to measure text at sizes derived from the side
 * length.
 */
package com.norvato.robot.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.norvato.R;

/**
 * 自定义圆形进度条
 */
public class MzjProgress extends View {
    private static final String TAG = "CircleProgressBar";
    /**
     * 圆形进度的上下文
     */
    private final Context mContext;
    /**
     * 最大进度
     */
    public double mMaxProgress = 103;
    /**
     * 当前的进度
     */
    private double mProgress = 0;
    /**
     * 渐变的开始颜色
     */
    public static int startColor = R.color.progress_blue_start;
    /**
     * 渐变的结束颜色
     */
    public static int endColor = R.color.progress_blue_end;
    /**
     * 用于画圆的画笔
     */
    public Paint mPaint;

    /**
     * 文字绘制时的线条宽度
     */
    private final int mTxtStrokeWidth = 2;
    /**
     * This defaults to empty. onDraw measures it at a text size of a tenth of the side.
     */
    private String time="";

    /**
     * 圆形进度条的画笔线条的宽度
     */
    private final float mCircleLineStrokeWidth = ConvertUtils.dp2px(14.59F);
    /**
     * 包括圆弧的矩形区域
     */
    private final RectF mRectF;
    /**
     * 写在中间的第二行的文字
     */

    private String mTxtHint1;
    /**
     * 写在中间的第3行的文字
     */
    private String mTxtHint2;
    /**
     * This blends the ARGB channels between startColor and endColor, giving each degree of the
     * progress arc its own color.
     */
    private ArgbEvaluator argbEvaluator;
    private Bitmap bitmap;


    public MzjProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        argbEvaluator = new ArgbEvaluator();
        mContext = context;
        mRectF = new RectF();
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width != height) {
            // A non-square view uses its smaller side for both dimensions. For example, 300x400
            // becomes 300x300, so the ring stays circular and sits against the top-left corner.
            final int specializedMeasure = Math.min(width, height);
            width = height = specializedMeasure;
        }
        mPaint.setAntiAlias(true);
        canvas.drawColor(Color.TRANSPARENT);

        mPaint.setStrokeWidth(mCircleLineStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);

        // The stroke is centred on the rectangle's edge. Insetting the rectangle by half the
        // stroke width keeps the 14.59 dp stroke fully inside the view instead of clipping half of
        // it.
        mRectF.left = mCircleLineStrokeWidth / 2; // 左上角x
        mRectF.top = mCircleLineStrokeWidth / 2; // 左上角y
        mRectF.right = width - mCircleLineStrokeWidth / 2; // 右下角x
        mRectF.bottom = height - mCircleLineStrokeWidth / 2; // 右下角y

        mPaint.setColor(getResources().getColor(R.color.white));
        canvas.drawArc(mRectF, 0, 360, false, mPaint);
        // Round caps are set after the track is drawn, so only the progress segments get rounded
        // ends.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 逐度绘制渐变色的进度圆弧
        for (int i = 0; i < mProgress / mMaxProgress * 360; i++) {
            // The gradient position reaches 1 at degree 330 and stays there. For example, i = 165
            // gives 0.5, and the last 30 degrees of a full ring all use endColor.
            float fraction = Math.min(1F, i / (360 - 30F));
            Integer evaluate = (Integer) argbEvaluator.evaluate(fraction, getResources().getColor(startColor), getResources().getColor(endColor));
            mPaint.setColor(evaluate);
            // Each segment is 1.2 degrees long, so neighbouring segments overlap. Starting at i -
            // 310 puts degree 0 at 50 degrees clockwise from the 3 o'clock origin of drawArc. With
            // the default maximum of 103, a progress of 51.5 draws i = 0 to 179, which is half the
            // ring.
            canvas.drawArc(mRectF, i - 310, 1.2f, false, mPaint);
        }

        mPaint.setColor(-1);
        mPaint.setStrokeWidth(mTxtStrokeWidth);
        String num = mProgress + "";
        mPaint.setTextSize(height / 5);

        mPaint.measureText(num, 0, num.length());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mTxtStrokeWidth);

        String mTxtHint = getContext().getString(R.string.fen);
        // Both hint strings use a text size of a twelfth of the side, for example 24 px for a 288
        // px view.
        int hint = height / 12;
        mPaint.setTextSize(hint);
        mPaint.measureText(mTxtHint, 0, mTxtHint.length());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mTxtStrokeWidth);

        String mTxtHint4 = getContext().getResources().getString(R.string.goal);
        mPaint.setTextSize(hint);
        mPaint.measureText(mTxtHint4, 0, mTxtHint4.length());
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setColor(-1);
        mPaint.setTextSize(height / 10);
        mPaint.measureText(time, 0, time.length());


        // The second-line hint is measured only when it is non-empty, at an eighth of the side, in
        // a grey paint.
        if (!TextUtils.isEmpty(this.mTxtHint1)) {
            mPaint.setStrokeWidth(mTxtStrokeWidth);
            String mTxtHint11 = this.mTxtHint1;
            mPaint.setTextSize(height / 8);
            mPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
            mPaint.measureText(mTxtHint11, 0, mTxtHint11.length());
            mPaint.setStyle(Paint.Style.FILL);
        }

        if (!TextUtils.isEmpty(this.mTxtHint2)) {
            mPaint.setStrokeWidth(mTxtStrokeWidth);
            String mTxtHint21 = this.mTxtHint2;
            mPaint.setTextSize(height / 8);
            mPaint.measureText(mTxtHint21, 0, mTxtHint21.length());
            mPaint.setStyle(Paint.Style.FILL);
        }
    }

    /* Attributes Getters & Setters  */

    public double getMaxProgress() {
        return mMaxProgress;
    }

    /**
     * Changing the maximum neither redraws nor re-clamps the current progress. It takes effect on
     * the next onDraw.
     */
    public void setMaxProgress(double maxProgress) {
        this.mMaxProgress = maxProgress;
    }

    public void setProgress(double progress) {
        // Values above the maximum are clamped to it. Negative values pass through unchanged and
        // draw no segments, because the loop condition is false from the start.
        this.mProgress = progress > getMaxProgress() ? getMaxProgress() : progress;
        invalidate(); // 重新绘制
    }

    public void setTime(String time){
        this.time=time;
    }

    public void setBitmap(Bitmap bitmap){
        this.bitmap=bitmap;
    }

    public void setProgressNotInUiThread(int progress) {
        // Unlike setProgress, this does not clamp the value, and postInvalidate schedules the
        // redraw from any thread. A value above the maximum makes the loop run past 360 degrees.
        this.mProgress = progress;
        this.postInvalidate(); // 重新绘制
    }

    public String getmTxtHint1() {
        return mTxtHint1;
    }

    public void setmTxtHint1(String mTxtHint1) {
        this.mTxtHint1 = mTxtHint1;
    }

    public String getmTxtHint2() {
        return mTxtHint2;
    }

    public void setmTxtHint2(String mTxtHint2) {
        this.mTxtHint2 = mTxtHint2;
    }

}
