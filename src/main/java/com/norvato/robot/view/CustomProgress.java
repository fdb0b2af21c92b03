/*
 * Draws a circular score gauge. A gradient arc covers progress over max progress times 360
 * degrees. The whole score sits in the middle with a unit label and a goal caption, a time string
 * and optional bitmap sit near the bottom, and up to two centred hint lines can appear. mProgress
 * is static, so every instance draws the same value. The two progress setters store the value and
 * request a redraw, while the other setters only store theirs for the next draw. One Paint is
 * reused for every element, so each step sets the colour, size and style it needs before drawing.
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
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.util.DensityUtils;

/**
 * 圆圈进度条
 */
public class CustomProgress extends View {
    private static final String TAG = "CircleProgressBar";

    private String mTxtHint1;
    private String mTxtHint2;
    private final Context mContext;
    public Paint mPaint;
    private final RectF mRectF;
    /**
     * A progress equal to this value fills the full circle; with the default of 110, a score of 55
     * draws half the ring.
     */
    private int mMaxProgress = 110;
    /**
     * Static, so a call on any instance changes the value that all instances draw.
     */
    public static double mProgress;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * Converted from dp to pixels once, per instance; it sets both the ring thickness and the
     * rectangle inset.
     */
    private final float mCircleLineStrokeWidth = ConvertUtils.dp2px(21.89f);
    private final int mTxtStrokeWidth = 2;

    /**
     * Starts empty, so until setTime is called nothing is drawn for the time and it has zero
     * width.
     */
    private String time = "";
    private Bitmap bitmap;

    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mRectF = new RectF();
        this.mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 取宽高中较小的值，保证圆环为正圆
        int width = getWidth();
        int height = getHeight();
        if (width != height) {
            // Drawing starts at the top-left, so a non-square view gets its square gauge in the
            // top-left corner, sized by the shorter side.
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        mPaint.setAntiAlias(true);  // 设置画笔为抗锯齿  
        canvas.drawColor(Color.TRANSPARENT);  // 设置画布颜色


        /**画圆圈*/
        mPaint.setStrokeWidth(mCircleLineStrokeWidth); // 设置圆环的宽度
        mPaint.setStyle(Paint.Style.STROKE);  // 设置空心
        // Insetting by half the stroke keeps the whole ring thickness inside the square.
        mRectF.left = mCircleLineStrokeWidth / 2; // 左上角x
        mRectF.top = mCircleLineStrokeWidth / 2; // 左上角y
        mRectF.right = width - mCircleLineStrokeWidth / 2; // 右下角x
        mRectF.bottom = height - mCircleLineStrokeWidth / 2; // 右下角y
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        // 蓝渐变
        for (int i = 0; i < mProgress / mMaxProgress * 360; i++) {
            // i = 0 uses the start colour and i = 330 the end colour, so the gradient runs along
            // the arc.
            float fraction = i / (float)330; // 动画变化值
            int color = (int) argbEvaluator.evaluate(fraction,
                    getResources().getColor(R.color.progress_blue_start), getResources().getColor(R.color.progress_blue_end));
            mPaint.setColor(color);
            // Angle 0 is three o'clock and angles grow clockwise, so -310 starts the ring at 50
            // degrees. Each segment sweeps 1.2 degrees but advances 1, and the 0.2 overlap leaves
            // no gaps between segments.
            canvas.drawArc(mRectF, i - 310, 1.2f, false, mPaint);
        }

        /**画数字*/
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mTxtStrokeWidth);
        // The cast drops any fraction, so 87.9 shows as 87.
        String txt_progress = "" + (int) mProgress;
        // Text sizes scale with the square's side; for example, a height of 300 gives a 60 px
        // score, and the unit and goal captions below use 25 px.
        int mTextSize = (height / 5);
        mPaint.setTextSize(mTextSize);

        int mTxtWidth_val = (int) mPaint.measureText(txt_progress, 0, txt_progress.length());


        mPaint.setStyle(Paint.Style.FILL);

        // The score is centred but shifted 20 px left, with its baseline half a text size below
        // the centre (180 for height 300).
        canvas.drawText(txt_progress, width / 2 - mTxtWidth_val / 2 - 20, height / 2 + mTextSize / 2, mPaint);

        /**画分*/
        mPaint.setStrokeWidth(mTxtStrokeWidth);
        String txt_progress1 = ProscenicApplication.getInstance().getString(R.string.fen);
        int mTextSize1 = (height / 12);
        mPaint.setTextSize(mTextSize1);

        int mTxtWidth_val1 = (int) mPaint.measureText(txt_progress1, 0, txt_progress1.length());

        mPaint.setStyle(Paint.Style.FILL);

        // The unit label starts at width/2 + w/2, where w is the score's width; that is 20 px past
        // the score's right edge, on the same baseline.
        canvas.drawText(txt_progress1, width / 2 - mTxtWidth_val / 2 + mTxtWidth_val, height / 2 + mTextSize / 2, mPaint);

        /**画目标*/
        mPaint.setStrokeWidth(mTxtStrokeWidth);
        String txt_progress2 = ProscenicApplication.getInstance().getResources().getString(R.string.goal);
        mPaint.setTextSize(mTextSize1);

        int mTxtWidth_val2 = (int) mPaint.measureText(txt_progress2, 0, txt_progress2.length());

        mPaint.setStyle(Paint.Style.FILL);

        // The goal caption is centred on its own width, with its baseline half the score size
        // above the centre (120 for height 300).
        canvas.drawText(txt_progress2, width / 2 - mTxtWidth_val2 / 2, height / 2 - mTextSize / 2, mPaint);

        /**画时间*/

        mPaint.setColor(Color.WHITE);
        int mTextSizeT = (height / 10);
        mPaint.setTextSize(mTextSizeT);

        // The time's measured width also places the bitmap drawn after it: its left edge is at
        // width/2 + 100 + this width, and its bottom lines up with the bottom of the square.
        int mTxtWidth_valt = (int) mPaint.measureText(time, 0, time.length());

        // The time starts 70 px right of centre, with its baseline a little above the bottom,
        // derived from a 35 dp band.
        canvas.drawText(time, width / 2 + 70, height - DensityUtils.dp2px(ProscenicApplication.getInstance(), 35.0f) / 2 + mTextSizeT / 2, mPaint);

        /**画图片*/
        if (bitmap != null)
            canvas.drawBitmap(bitmap, width / 2 + 100 + mTxtWidth_valt, (height - bitmap.getHeight()), mPaint);
       /**画提示文字*/
        if (!TextUtils.isEmpty(mTxtHint1)) {
            // The first hint is grey and centred, with its baseline about a quarter of the way
            // down plus half its size.
            mPaint.setStrokeWidth(mTxtStrokeWidth);
            String txt_hint1 = mTxtHint1;
            int size = (height / 8);
            mPaint.setTextSize(size);
            mPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
            int offY = height / 4;
            int mTxtWidth_hint1 = (int) mPaint.measureText(txt_hint1, 0, txt_hint1.length());
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(txt_hint1, width / 2 - mTxtWidth_hint1 / 2, offY + size / 2, mPaint);
        }
        // The second hint sets no colour, so it inherits grey if the first hint was drawn and
        // white otherwise.
        if (!TextUtils.isEmpty(mTxtHint2)) {
            mPaint.setStrokeWidth(mTxtStrokeWidth);
            String txt_hint2 = mTxtHint2;
            int size = (height / 8);
            mPaint.setTextSize(size);
            int mTxtWidth_hint2 = (int) mPaint.measureText(txt_hint2, 0, txt_hint2.length());
            mPaint.setStyle(Paint.Style.FILL);
            // Its baseline sits three quarters of the way down plus half the text size.
            canvas.drawText(txt_hint2, width / 2 - mTxtWidth_hint2 / 2, height * 3 / 4 + size / 2, mPaint);
        }
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.mMaxProgress = maxProgress;
    }

    /**
     * Writes the shared static value and redraws only this instance at once.
     */
    public void setProgress(double progress) {
        CustomProgress.mProgress = progress;
        invalidate();
    }

    /**
     * Takes effect on the next draw; no invalidate is requested here, and setBitmap behaves the
     * same way.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Uses postInvalidate so the redraw request can come from a thread other than the UI thread;
     * it accepts only whole numbers.
     */
    public void setProgressNotInUiThread(int progress) {
        CustomProgress.mProgress = progress;
        this.postInvalidate();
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
