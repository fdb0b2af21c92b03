/*
 * Draws a horizontal scale of levelNum evenly spaced ticks joined by a bar. A larger point marks
 * the current step, labelled with its 1-based number, and the user can drag it when enabled.
 * onLayout caches the view size, and onDraw and revalidateView both divide it by levelNum, so
 * levelNum must be at least 1 and layout must run before drawing or touch handling. The canvas is
 * shifted 18dp right and down, and the touch mapping adds the same 18dp so hit ranges line up with
 * the drawn ticks. When the finger lifts, the chosen step goes to the registered SeekbarCallback.
 */
package com.dorvitec.myseekbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

public class CustomSeekbar extends View {

    public static final String TAG = CustomSeekbar.class.getSimpleName();
    // 画笔
    Paint paint = new Paint();
    // 控件宽
    private int width;
    // 控件的高
    private int height;
    private Context mContext;
    private int levelNum;
    private int levelTextColor;
    /**
     * Held in dp, not px: the constructor converts the attribute to dp and onDraw converts it back
     * with dp2px, so setLevelTextSize expects dp.
     */
    private int levelTextSize;
    private int levelPointColor;
    /**
     * Also in dp; the end ticks and the current point use this plus 5dp as their radius.
     */
    private int levelPointSize;
    private int levelBarColor;
    /**
     * In px, unlike the text and point sizes, and used directly as the paint stroke width for the
     * bar line.
     */
    private int levelBarSize;
    /**
     * Zero-based index of the current tick; the label shows step + 1.
     */
    private int step;
    private SeekbarCallback seekbarCallback;

    /**
     * False until setEnable(true), so by default touches go to default dispatch and the point
     * cannot be dragged.
     */
    private boolean enable;

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.customSeekbar);
        // The default of 7 ticks gives step indices 0 to 6.
        levelNum = typedArray.getInteger(R.styleable.customSeekbar_level_number, 7);
        levelTextColor = typedArray.getColor(R.styleable.customSeekbar_level_text_color, Color.BLACK);
        // The 12dp default becomes px through dp2px and then dp again, so the field ends up near
        // 12 whatever the density.
        levelTextSize = px2dp(typedArray.getDimension(R.styleable.customSeekbar_level_text_size, dp2px(12)));
        levelPointColor = typedArray.getColor(R.styleable.customSeekbar_level_point_color, Color.BLACK);
        levelPointSize = px2dp(typedArray.getDimension(R.styleable.customSeekbar_level_point_size, dp2px(12)));
        levelBarColor = typedArray.getColor(R.styleable.customSeekbar_level_bar_color, Color.BLACK);
        // The default here is 12 px, not dp.
        levelBarSize = typedArray.getDimensionPixelSize(R.styleable.customSeekbar_level_bar_size, 12);
        step = typedArray.getInteger(R.styleable.customSeekbar_step, 4);
        typedArray.recycle();
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getLevelNum() {
        return levelNum;
    }

    /**
     * Except for setStep, the setters only store the value, and the change shows at the next
     * redraw.
     */
    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public int getLevelTextColor() {
        return levelTextColor;
    }

    public void setLevelTextColor(int levelTextColor) {
        this.levelTextColor = levelTextColor;
    }

    public int getLevelTextSize() {
        return levelTextSize;
    }

    public void setLevelTextSize(int levelTextSize) {
        this.levelTextSize = levelTextSize;
    }

    public int getLevelPointColor() {
        return levelPointColor;
    }

    public void setLevelPointColor(int levelPointColor) {
        this.levelPointColor = levelPointColor;
    }

    public int getLevelPointSize() {
        return levelPointSize;
    }

    public void setLevelPointSize(int levelPointSize) {
        this.levelPointSize = levelPointSize;
    }

    public int getLevelBarColor() {
        return levelBarColor;
    }

    public void setLevelBarColor(int levelBarColor) {
        this.levelBarColor = levelBarColor;
    }

    public int getLevelBarSize() {
        return levelBarSize;
    }

    public void setLevelBarSize(int levelBarSize) {
        this.levelBarSize = levelBarSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpec= MeasureSpec.getMode(widthMeasureSpec);      // 宽
        int widthNum= MeasureSpec.getSize(widthMeasureSpec);
        int heigthSpec= MeasureSpec.getMode(heightMeasureSpec);    // 高
        int heightNum= MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY精确模式，说明是确定的大小，所以不用调整，其他模式下，设置view的默认大小100px
        if (widthSpec != MeasureSpec.EXACTLY) {
            if(widthSpec == MeasureSpec.AT_MOST){
                widthNum = Math.min(100,widthNum);
            }
            else {
                widthNum = 100;
            }
        }

        if(heigthSpec != MeasureSpec.EXACTLY ){
            if(heigthSpec == MeasureSpec.AT_MOST){
                heightNum = Math.min(100,heightNum);
            }
            else {
                heightNum = 100;
            }
        }
        // The 18dp canvas shift is added to the size in every mode, so an EXACTLY width of 300px
        // at density 2 measures as 336px.
        setMeasuredDimension(widthNum + dp2px(18), heightNum + dp2px(18));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 获取控件宽高
        this.width = getWidth();
        this.height = getHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(levelBarColor);     // 设置画笔颜色
        paint.setStrokeWidth(levelBarSize);   // 设置画笔宽度

        // 画布平移18dp
        canvas.translate(dp2px(18), dp2px(18));
        // 绘制刻度线
        canvas.drawLine(0, 0, width - width / levelNum, 0, paint);
        // Tick i sits at width / levelNum * i with integer division; width 700 and levelNum 7 put
        // ticks at 0, 100, ..., 600.
        for (int i = 0; i < levelNum; i++) {
            float r = levelPointSize;
            // 绘制刻度开始和结束的刻度大小
            if (i == 0 || i == levelNum - 1) {
                r = levelPointSize + 5;
            }
            // 绘制刻度
            canvas.drawCircle(width / levelNum * i, 0, dp2px(r), paint);
        }
        // 绘制当前刻度的圆点
        paint.setColor(levelPointColor);
        // Its radius matches the end ticks, so at step 0 or levelNum - 1 it exactly covers the end
        // tick.
        canvas.drawCircle(width / levelNum * step, 0, dp2px(levelPointSize + 5), paint);

        paint.setColor(levelTextColor);
        // step 0 is shown as 1.
        String t = String.format(Locale.getDefault(), "%d", step + 1);
        paint.setTextSize(dp2px(levelTextSize));
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is 3dp below the bar, centred horizontally on the current point.
        canvas.drawText(t, width / levelNum * step, dp2px(3), paint);
    }

    // 触摸实现滚动事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // x is in view coordinates and still includes the 18dp draw offset, which revalidateView
        // builds into its thresholds.
        int x = (int) event.getX();
        event.getY();
        if (enable) {
            //获得action事件，
            int action = event.getAction();
            // Returning true on DOWN keeps MOVE and UP events coming to this view; other actions,
            // such as CANCEL, fall through to default dispatch.
            switch (action) {
                case MotionEvent.ACTION_UP:
                    //当手指抬起时，回调当前刻度
                    if (seekbarCallback != null) {
                        // The step is reported only on lift, not on each move.
                        seekbarCallback.callback(step);
                    }
                    return true;
                case MotionEvent.ACTION_DOWN:
                    //当手指接触屏幕，重新设置视图
                    revalidateView(x);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    //当手指在屏幕滑动时，重新设置视图
                    revalidateView(x);
                    return true;
            }
        } else {
            return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }


    // 横向滚动，重新绘制刻度线
    private void revalidateView(int x) {
        // temp is the touch x halfway between tick 0 and tick 1, including the 18dp offset; with
        // width 700, levelNum 7 and density 2 it is 36 + 50 = 86.
        int temp = dp2px(18) + width / levelNum / 2;
        if (x < temp) {
            step = 0;
            invalidate();
            return;
        }

        // Anything past the midpoint between the last two ticks, here 86 + 500 = 586, snaps to the
        // last step.
        if (x > temp + width / levelNum * (levelNum - 2)) {
            step = levelNum - 1;
            invalidate();
            return;
        }

        // x from 86 up to 185 is step 1.
        if (x < temp + width / levelNum) {
            step = 1;
            invalidate();
            return;
        }
        // 遍历所有刻度线,移动圆形刻度线的位置
        for (int i = 1; i < levelNum; i++) {
            // 判断起点移动距离
            if (x < temp + width / levelNum * i) {
                continue;
            }
            // 设置终点移动距离
            if (x < temp + width / levelNum * (i + 1)) {
                // The first i where x is below the next midpoint gives step i + 1: x = 300 misses
                // i = 1 (186 to 285) and lands at i = 2 (286 to 385), step 3.
                step = i + 1;
                invalidate();
                break;
            }

        }
    }

    /**
     * Stored without clamping and redrawn at once, with no callback; values outside 0 to levelNum
     * - 1 are drawn off the ends of the scale.
     */
    public void setStep(int step) {
        this.step = step;
        invalidate();
    }

    // 设置回调函数
    public void setListener(SeekbarCallback seekbarCallback) {
        this.seekbarCallback = seekbarCallback;
    }

    private static int dp2px(float dpValue) {
        // Uses the system display density rather than the view's context and rounds half up; 18dp
        // at density 2 gives 36.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private static int px2dp(float pxValue) {
        // Inverse of dp2px with the same half-up rounding.
        return (int) (pxValue / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    // 自定义回调接口
    public interface SeekbarCallback {
        /**
         * Receives the zero-based step when the finger lifts.
         */
        void callback(int step);
    }

}
