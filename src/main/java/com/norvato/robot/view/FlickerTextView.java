/*
 * Blinks its text by switching between two color resources every 300 ms while shown. stratFlicker
 * shows the text and starts a self-reposting Runnable, and stopFlicker hides the view and cancels
 * it.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.norvato.R;

public class FlickerTextView extends AppCompatTextView implements Runnable {

    private boolean isflicker;

    public FlickerTextView(Context context) {
        super(context);
    }

    public FlickerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlickerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isflicker) {
            // The flag toggled by run decides which color is applied on each draw.
            setTextColor(getContext().getResources().getColor(R.color.time_color2));
        } else {
            setTextColor(getContext().getResources().getColor(R.color.time_color1));
        }
    }

    public void stratFlicker(String time) {
        setVisibility(VISIBLE);
        setText(time);
        // Cancels any pending tick first, so repeated calls do not stack several loops.
        removeCallbacks(this);
        postDelayed(this, 0);
    }

    public void stopFlicker() {
        setVisibility(GONE);
        removeCallbacks(this);
    }

    @Override
    public void run() {
        isflicker = !isflicker;
        invalidate();
        // Reposts itself, so the blinking continues until stopFlicker removes the callback.
        postDelayed(this, 300);
    }
}
