/*
 * Layout that turns touches on itself into press and release calls on a callback, with two modes
 * chosen by a flag. When the flag is true, a press and every move call onDown(), and lifting the
 * finger calls onUp(). When the flag is false, a press calls onDown() unless it comes soon after
 * the last release. In that mode the release calls onUp() 200 ms later through a posted runnable.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.norvato.robot.util.Constant;

public class ControllerContainer extends LinearLayout {
    private TouckCallback callback;
    /**
     * Time of the last accepted release in the false mode; it starts at 0, so the first press
     * always passes the check.
     */
    private long downTimeMillis;
    /**
     * True only when the current press called onDown(), so only those presses schedule onUp().
     */
    private boolean isStop;
    private boolean controllerType;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            callback.onUp();
            // Also drops any other pending posts of this same runnable.
            removeCallbacks(this);
        }
    };
    public ControllerContainer(Context context) {
        super(context);
    }

    public ControllerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControllerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setCallback(TouckCallback callback,boolean controllerType) {
        this.callback = callback;
        this.controllerType=controllerType;
    }
    public void setControllerType(boolean type) {
        this.controllerType=type;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (this.callback != null) {

            Constant.bindingLogger.debug("手指移动 全部 ", event.getX());
            if (controllerType) {

                Constant.bindingLogger.debug("手指移动 LDS", event.getX());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                    // DOWN falls through to this case, so both the press and each move call
                    // onDown().
                    case MotionEvent.ACTION_MOVE:
                        this.callback.onDown();
                        break;
                    case MotionEvent.ACTION_UP:
                        this.callback.onUp();
                        break;


                    default:
                        break;
                }
            } else {
                Constant.bindingLogger.debug("手指移动 860T ", event.getX());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:


                        // Cleared so a skipped press schedules nothing. For example, a release at
                        // 1000 ms posts onUp() for 1200 ms. A press at 1150 ms gives a gap of 150,
                        // which is not over 200, so that press is skipped and its release posts
                        // nothing.
                        isStop = false;


                        // Ignore presses that come within 200 ms of the last release
                        if (System.currentTimeMillis() - downTimeMillis > 200) {
                            isStop = true;
                            this.callback.onDown();
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (isStop) {
                            downTimeMillis = System.currentTimeMillis();
                            postDelayed(runnable, 200);

                        }
                        break;

                    default:
                        break;
                }

            }

        }
        // Every event is consumed, even with no callback, so the rest of the gesture keeps coming
        // to this view.
        return true;
    }


    public interface TouckCallback {
        void onDown();
        void onUp();

    }

}
