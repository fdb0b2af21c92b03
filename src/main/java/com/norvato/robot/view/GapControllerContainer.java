/*
 * A touch area that reports a press, repeats a callback every 100 ms while the finger stays down,
 * and reports the release. On ACTION_DOWN, onTouchEvent starts the repeats by posting this
 * Runnable to its Handler, and run reposts itself each time. A release, a cancel,
 * setCallback(null) or colse removes the pending post. iscControl lets a parent make this area
 * ignore new presses.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.norvato.robot.util.Logger;

public class GapControllerContainer extends LinearLayout implements Runnable{

    private TouckCallback callback;
    private long downTimeMillis;
    /**
     * Created along with the view, so it posts to the looper of the thread that constructed the
     * view.
     */
    private Handler handler = new Handler();
    private boolean iscControl = true;

    public void setCallback(TouckCallback callback) {
        // run dereferences callback, so pending repeats are removed before it can become null.
        if (callback == null) {
            handler.removeCallbacks(this);
        }
        this.callback = callback;
    }

    public void setIscControl(boolean iscControl) {
        this.iscControl = iscControl;
    }

    public GapControllerContainer(Context context) {
        super(context);
    }

    public GapControllerContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GapControllerContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the callback is null or control is disabled, the touch is still consumed (returns
        // true) but ignored, except that release or cancel still stops the repeats.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(this);
        }
        if (callback != null&&iscControl) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Logger.i("ACTION_DOWN----------------------------------");
                    handler.removeCallbacks(this);
                    callback.onDown();
                    // A zero delay makes the first onDowning follow onDown at once, ahead of the
                    // 100 ms cadence.
                    handler.postDelayed(this, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Logger.i("ACTION_UP----------------------------------");
                    handler.removeCallbacks(this);
                    callback.onUp();
                    break;
            }
        }
        return true;
    }

    // 按住期间每100毫秒回调一次
    @Override
    public void run() {
        Logger.i("onDowning----------------------------------");
        // Reposting before calling onDowning keeps the cadence going even while the callback runs.
        handler.postDelayed(this, 100);
        callback.onDowning();
    }

    public interface TouckCallback {
        void onDown();

        void onDowning();

        void onUp();
    }

    public void colse(){
        if(handler != null){
            handler.removeCallbacks(this);
        }
    }
}
