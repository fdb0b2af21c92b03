/*
 * Extends ViewPager so that swipe paging stays off until setScroll(true) is called.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义ViewPager,防止滑动控制
 */
public class CustomViewPager extends ViewPager {


    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPager(Context context) {
        super(context);
    }


    /**
     * Defaults to false, which turns touch paging off.
     */
    private boolean isScroll;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false never steals touches, so child views keep receiving them.
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes the touch without handing it to ViewPager, so a swipe does not
        // move between pages.
        if (isScroll) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

}
