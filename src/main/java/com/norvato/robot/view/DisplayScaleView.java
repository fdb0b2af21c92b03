/*
 * Draws a horizontal row of evenly spaced vertical ticks that acts as a level meter: of scaleCount
 * ticks, the leading share given by currentScaleDigit out of maxScaleDigit is colored and the rest
 * stay white. Each tick's color comes either from the fixed yellow-to-red gradient in setColor or
 * from the caller-supplied start/end RGB gradient in setCustomColorRedColor, and isCustomrgbColor
 * chooses between them. The setters store values, and those that call invalidate make onDraw
 * repaint from the current fields.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;

public class DisplayScaleView extends View {

    private int scaleCount = 30;//刻度数
    /**
     * Used as the stroke width in dp (converted in init) and also, unconverted, as a pixel inset
     * for each tick's endpoints in onDraw.
     */
    private int paintWidth = 3;//短刻度宽
    private int mWidth,mHeight;
    private Paint paint;
    private int maxScaleDigit = 100;//最大刻度
    private int currentScaleDigit = 70;//当前刻度
    private int r = 255,g = 200,b = 0;//默认渐变色（黄=》红）
    private boolean isCustomrgbColor = false;//是否使用自定义颜色
    private int r_strat = 212,r_end = 25;
    private int g_strat = 251,g_end = 178;
    private int b_strat = 144,b_end = 255;

    public DisplayScaleView(Context context) {
        super(context);
        init();
    }

    public DisplayScaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DisplayScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Configures the single shared Paint. onDraw only changes its color per tick, so the stroke
     * width and round caps set here apply to every tick.
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dpToPixel(paintWidth));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = getWidth();
        mHeight = getHeight();
        canvas.save();
        float len=0f;
        // The integer division runs before the float assignment, so spacing is truncated: a width
        // of 310 with 30 ticks gives 10 px, and any remainder stays blank at the right.
        len=mWidth/scaleCount;
        for (int i = 0; i < scaleCount; i++) {
            // Ticks whose index is below scaleCount*current/max (integer math) are lit. With the
            // defaults, 30*70/100 = 21, so ticks 0 through 20 are colored. Multiplying before
            // dividing keeps small ratios from rounding to zero, and maxScaleDigit must not be
            // zero here.
            if(currentScaleDigit != 0 && i < scaleCount * currentScaleDigit/maxScaleDigit){
                if(isCustomrgbColor){
                    paint.setColor(setCustomColorRedColor(i,scaleCount));
                }else{
                    paint.setColor(setColor(i,scaleCount));
                }
            }else{
                paint.setColor(Color.WHITE);
            }
            // Every tick is drawn at the same local x. The translate after it moves the canvas
            // origin by one spacing, and save/restore around the loop undoes the accumulated
            // shift.
            canvas.drawLine(paintWidth*2,paintWidth*2,paintWidth*2,mHeight - paintWidth*4, paint);
            canvas.translate(len, 0);
        }
        canvas.restore();
    }

    /**
     * Scales dp by the system display density, so 3 dp at density 2.0 gives 6 px.
     */
    public float dpToPixel(float dp){
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return dp*metrics.density;
    }

    /**
     * 根据位置来设置颜色的渐变
     */
    private int setColor(float location, int total) {
        // Green falls linearly from g toward 0 along the row while red and blue stay fixed. At
        // tick 0 of 30 green is 200; at tick 20 it is (int)(200*1/3) = 66, which shifts the color
        // from orange-yellow toward red.
        float temp = 1 - (location / total);
        int colorTemp = (int) (g * temp);
        return Color.rgb(r, colorTemp, b);
    }

    //自定义色值颜色渐变
    private int setCustomColorRedColor(float location, int total){
        // Each channel moves from its start value toward its end value by the fraction
        // location/total, in whichever direction the end lies. With the defaults, red at tick 15
        // of 30 is (int)(212 - 187*0.5) = 118. The end value itself is never reached, since
        // location stays below total.
        float temp = location/total;
        int r_rang = Math.abs(r_strat - r_end);
        int g_rang = Math.abs(g_strat - g_end);
        int b_rang = Math.abs(b_strat - b_end);
        int realr = r_strat > r_end ? (int)(r_strat - r_rang*temp) : (int)(r_strat + r_rang*temp);
        int realg = g_strat > g_end ? (int)(g_strat - g_rang*temp) : (int)(g_strat + g_rang*temp);
        int realb = b_strat > b_end ? (int)(b_strat - b_rang*temp) : (int)(b_strat + b_rang*temp);
        return Color.rgb(realr, realg, realb);
    }

    /**
     * 设置色值渐变属性（不使用更新默认）
     * @param rs  r初始值
     * @param ra  r最终值
     * @param gs  g初始值
     * @param ga  g最终值
     * @param bs  b初始值
     * @param ba  b最终值
     * @param isEnable  是否自定义色值
     */
    public void setCustomColor(int rs,int ra,int gs,int ga,int bs,int ba,boolean isEnable){
        this.r_strat = rs;
        this.r_end = ra;
        this.g_strat = gs;
        this.g_end = ga;
        this.b_strat = bs;
        this.b_end = ba;
        this.isCustomrgbColor = isEnable;
        invalidate();
    }

    public boolean isCustomrgbColor() {
        return isCustomrgbColor;
    }

    /**
     * Only stores the flag. Unlike setCustomColor it does not invalidate, so the change shows on
     * the next redraw.
     */
    public void setCustomrgbColor(boolean customrgbColor) {
        isCustomrgbColor = customrgbColor;
    }

    public int getMaxScaleDigit() {
        return maxScaleDigit;
    }

    /**
     * Does not redraw or re-clamp currentScaleDigit; the new maximum applies at the next onDraw
     * and to later setCurrentScaleDigit calls.
     */
    public void setMaxScaleDigit(int maxScaleDigit) {
        this.maxScaleDigit = maxScaleDigit;
    }

    public int getCurrentScaleDigit() {
        return currentScaleDigit;
    }

    /**
     * Clamps the value to the range 0..maxScaleDigit and then requests a redraw; with a max of
     * 100, 150 becomes 100 and -5 becomes 0.
     */
    public void setCurrentScaleDigit(int currentScaleDigit) {
        if( currentScaleDigit < 0 ){
            this.currentScaleDigit = 0;
        }else if(currentScaleDigit > this.maxScaleDigit){
            this.currentScaleDigit = this.maxScaleDigit;
        }else{
            this.currentScaleDigit = currentScaleDigit;
        }
        invalidate();
    }
}
