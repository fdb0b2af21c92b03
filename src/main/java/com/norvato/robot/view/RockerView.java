/*
 * Draws an on-screen joystick, a large background circle with a smaller knob inside it, and turns
 * touch gestures into direction callbacks. A pre-draw listener runs once to fix the centre and
 * both radii after the view has a size. onTouchEvent then moves the knob, using getRad and getXY
 * to clamp it to the background circle's rim, and reports right, left, up, down or stop to a
 * RockerChangeListener. A background thread, started on attach and interrupted on detach, calls
 * postInvalidate about every 100 ms so that onDraw shows the current knob position.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.norvato.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RockerView extends View {

    private Logger logger = LoggerFactory
            .getLogger("com.norvato.robot.activity.robot.ControlModeActivity");

    /**
     * Centre and radius of the background circle in view pixels; set in onPreDraw and not changed
     * afterwards.
     */
    private float mRockerBg_X;
    private float mRockerBg_Y;
    private float mRockerBg_R;

    /**
     * Centre and radius of the knob; the centre follows touches and returns to mCenterPoint on
     * ACTION_UP.
     */
    private float mRockerBtn_X;
    private float mRockerBtn_Y;
    private float mRockerBtn_R;

    private Bitmap mBmpRockerBg;
    private Bitmap mBmpRockerBtn;

    /**
     * View centre, used both as the knob's rest position and as the origin for direction
     * decisions; null until the first pre-draw.
     */
    private PointF mCenterPoint;


    RockerChangeListener mRockerChangeListener = null;

    private Runnable mRefreshTask;
    /**
     * Holding the Thread lets onDetachedFromWindow interrupt it; null while detached.
     */
    private Thread mRefreshThread;


    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBmpRockerBg = BitmapFactory.decodeResource(context.getResources(), R.mipmap.rocker_bg);
        mBmpRockerBtn = BitmapFactory.decodeResource(context.getResources(), R.mipmap.rocker_btn);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {//获得视图树观察者
            @Override
            public boolean onPreDraw() {
                // Removing the listener makes this setup run only on the first pre-draw, when
                // width and height are known; returning true lets that frame draw.
                getViewTreeObserver().removeOnPreDrawListener(this);//移除观察者
                Log.i("onPreDrawgetWidth()= ", "" + getWidth());
                Log.i("onPreDrawgetHeight() = ", "" + getHeight());

                //初始化点坐标属性值
                mCenterPoint = new PointF(getWidth() / 2, getHeight() / 2);
                // getWidth() / 2 is integer division, so a 401 px wide view gets its centre at x =
                // 200.
                mRockerBg_X = mCenterPoint.x;
                mRockerBg_Y = mCenterPoint.y;

                mRockerBtn_X = mCenterPoint.x;
                mRockerBtn_Y = mCenterPoint.y;
                // Splits the view width between the two diameters in proportion to the bitmap
                // widths. Example: background bitmap 300 px wide, knob 100 px, view 400 px:
                // fraction 0.75, background radius 150, knob radius 50, so the two diameters add
                // up to the full width. Only the width is used, not the height.
                float fraction = (float) mBmpRockerBg.getWidth() / (mBmpRockerBg.getWidth() + mBmpRockerBtn.getWidth());//获取比例系数
                mRockerBg_R = (getWidth() * fraction) / 2;//获取大圆形RockerBg的半径
                mRockerBtn_R = (getWidth() * (1 - fraction)) / 2;//获取小圆形RockerBtn的半径

                return true;
            }
        });
        //子线程定时刷新view
        mRefreshTask = new Runnable() {
            @Override
            public void run() {
                // Redraws about ten times a second from a background thread, which
                // postInvalidate() allows. The loop ends when the thread is interrupted.
                while (!Thread.currentThread().isInterrupted()) {
                    postInvalidate();//刷新View
                    try {//睡眠
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // Catching the exception clears the interrupted flag, so returning here is
                        // what ends the loop when detach interrupts the sleep.
                        return;
                    }
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps one refresh thread per attach; detach clears the field so a later
        // re-attach starts a fresh thread.
        if (mRefreshThread == null) {
            mRefreshThread = new Thread(mRefreshTask);
            mRefreshThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mRefreshThread != null) {
            // Interrupting wakes the thread from its sleep and ends its loop; dropping the
            // reference lets the next attach start a new one.
            mRefreshThread.interrupt();
            mRefreshThread = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each bitmap is scaled into a square of side 2R around its centre, with the bounds
        // truncated to int for the Rect.
        super.onDraw(canvas);
        //绘制摇杆范围
        canvas.drawBitmap(mBmpRockerBg, null, new Rect((int) (mRockerBg_X - mRockerBg_R), (int) (mRockerBg_Y - mRockerBg_R), (int) (mRockerBg_X + mRockerBg_R), (int) (mRockerBg_Y + mRockerBg_R)), null);
        //绘制摇杆
        canvas.drawBitmap(mBmpRockerBtn, null, new Rect((int) (mRockerBtn_X - mRockerBtn_R), (int) (mRockerBtn_Y - mRockerBtn_R), (int) (mRockerBtn_X + mRockerBtn_R), (int) (mRockerBtn_Y + mRockerBtn_R)), null);
    }

    /**
     * 触发监听
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returns true for every event so the view keeps receiving the whole gesture. DOWN and
        // MOVE share one branch: place the knob, then report a direction.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:

                // Distance from the background centre to the touch, computed from the touch
                // coordinates truncated to int.
                double a = Math.sqrt((Math.pow(mRockerBg_X - (int) event.getX(), 2) + Math.pow(mRockerBg_Y - (int) event.getY(), 2)));
                if (a >= mRockerBg_R) {//如果触摸点超出大圆半径，则将小球中心点限制在大圆圆周上
                    // Beyond the rim, the knob is placed on the rim along the same angle. Example:
                    // centre (100,100), radius 80, touch (100,10): getRad returns -π/2, so getXY
                    // puts the knob at (100,20).
                    double rad = getRad(mRockerBg_X, mRockerBg_Y, event.getX(), event.getY());//获取圆心点到触摸点的弧度
                    //保证内小圆运动的长度限制在距离大圆中心点mRockerBg_R
                    getXY(mRockerBg_X, mRockerBg_Y, mRockerBg_R, rad);//获取内小圆中心点的坐标
                } else {//如果触摸点在大圆半径以内，则移动的位置属于安全位置
                    mRockerBtn_X = (int) (event.getX());//小球中心点X轴坐标即为当前触摸点X轴坐标
                    mRockerBtn_Y = (int) (event.getY());//小球中心点Y轴坐标即为当前触摸点Y轴坐标
                }
                // 若监听存在则执行
                if (mRockerChangeListener != null) {
                    Log.i("mRockerBtn_X=  ", "" + mRockerBtn_X);
                    Log.i("mCenterPoint.x  ", "" + mCenterPoint.x);
                    Log.i("mRockerBtn_Y=  ", "" + mRockerBtn_Y);
                    Log.i("mCenterPoint.y=  ", "" + mCenterPoint.y);
                    // The direction comes from the raw touch offset from the view centre, not from
                    // the clamped knob. The listener fires on every DOWN and MOVE event, so it
                    // gets repeated calls while the finger is held. The larger axis wins, and a
                    // tie goes to up or down. Example: offset (30,-50) gives onUp because |30| <
                    // |50| and y is negative; screen y grows downward.
                    float moveX = event.getX() - mCenterPoint.x;
                    float moveY = event.getY() - mCenterPoint.y;
                    if (moveX > 0) {
                        if (Math.abs(moveX) > Math.abs(moveY)) {
                            // 往右移动
                            mRockerChangeListener.onRight();
                        } else {
                            // 往上或往下移动
                            if (moveY > 0) {
                                mRockerChangeListener.onDown();
                            } else {
                                mRockerChangeListener.onUp();
                            }
                        }
                    } else {
                        // A touch straight above or below the centre; an offset of zero on both
                        // axes reports onUp.
                        if (moveX == 0) {
                            if (event.getY() > mCenterPoint.y) {
                                mRockerChangeListener.onDown();
                            } else {
                                mRockerChangeListener.onUp();
                            }
                            // 不往左右移动 往上或往下
                        } else {
                            if (moveX < 0) {
                                if (Math.abs(moveX) > Math.abs(moveY)) {
                                    // 往左移动
                                    mRockerChangeListener.onLeft();
                                } else {
                                    // 往上或往下移动
                                    if (moveY > 0) {
                                        mRockerChangeListener.onDown();
                                    } else {
                                        mRockerChangeListener.onUp();
                                    }
                                }
                            }
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                //摇杆归位初始位置
                mRockerBtn_X = mCenterPoint.x;
                mRockerBtn_Y = mCenterPoint.y;

                // stop is reported only on release; the knob's return to the centre shows on the
                // next refresh tick.
                if (mRockerChangeListener != null) {
                    mRockerChangeListener.stop();
                }
                break;
        }
        return true;
    }

    /**
     * 获取圆心到触摸点的弧度
     *
     * @param cirX 圆心X点
     * @param cirY 圆心Y点
     * @param tchX 触摸屏幕X点
     * @param tchY 触摸屏幕Y点
     * @return 弧度
     */
    public double getRad(float cirX, float cirY, float tchX, float tchY) {
        // acos of the x offset over the distance gives an angle from 0 to π. Negating it when the
        // touch is above the centre extends the range to -π..π in screen orientation, where y
        // grows downward, which matches the sin used in getXY. At distance zero, c is 0 and the
        // division yields NaN; onTouchEvent calls this only when the distance is at least the
        // radius.
        double rad = 0;
        float c_a = tchX - cirX;
        float c_b = tchY - cirY;
        float c = (float) Math.sqrt((Math.pow(c_a, 2) + Math.pow(c_b, 2)));

        rad = (float) Math.acos(c_a / c);//获取弧度
        if (tchY < cirY) {//如果触摸位置在圆心上方，则取负的弧度
            rad = -rad;
        }
        return rad;
    }

    /**
     * 获取小球中心点到触摸点的弧度
     *
     * @param tchX 触摸屏幕X点
     * @param tchY 触摸屏幕Y点
     * @return 弧度
     */
    public double getRad(float tchX, float tchY) {
        // The same angle as the four-argument form, measured from the current knob centre. c_b has
        // the opposite sign, but it is only squared, so the result matches.
        double rad = 0;
        float c_a = tchX - mRockerBtn_X;
        float c_b = mRockerBtn_Y - tchY;
        float c = (float) Math.sqrt((Math.pow(c_a, 2) + Math.pow(c_b, 2)));

        rad = (float) Math.acos(c_a / c);//获取弧度
        if (tchY < mRockerBtn_Y) {//如果触摸位置在小球中心点上方，则取负的弧度
            rad = -rad;
        }
        return rad;
    }

    /**
     * 获取圆上任意一点 坐标
     *
     * @param cirX 初始圆心X点
     * @param cirY 初始圆心Y点
     * @param cirR 圆的半径
     * @param rad  移动的弧度
     */
    public void getXY(float cirX, float cirY, float cirR, double rad) {
        // Converts the polar position (radius, angle) around the given centre into screen
        // coordinates and writes them straight into the knob centre instead of returning them.
        mRockerBtn_X = (float) (cirR * Math.cos(rad)) + cirX; //获取圆周运动的X坐标
        mRockerBtn_Y = (float) (cirR * Math.sin(rad)) + cirY; //获取圆周运动的Y坐标
    }

    /**
     * 设置摇杆偏移接口
     *
     * @param listener
     */

    public void setRockerChangeListener(RockerChangeListener listener) {
        // Only one listener is held; a later call replaces it, and null turns direction reporting
        // off.
        mRockerChangeListener = listener;
    }

    /**
     * Called from onTouchEvent on the UI thread: one of the four directions per DOWN or MOVE
     * event, and stop on ACTION_UP.
     */
    public interface RockerChangeListener {
        public void onRight();

        public void onLeft();

        public void onUp();


        public void onDown();

        public void stop();
    }
}
