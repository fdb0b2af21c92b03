/*
 * Turns the view's background image into a spinner by rotating it endlessly and evenly about its
 * own centre, one turn per second. Each constructor starts the animation at once through
 * initAnimation, and onDetachedFromWindow clears it. Only the constructors call initAnimation, so
 * a view that is attached again stays still.
 */
package com.soltavan.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.soltavan.sdk.manager.loginmanager.R;

/**
 * 刷新组件
 */
public class LoadingView extends View {


    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    private void initAnimation() {
        setBackgroundResource(R.drawable.img_load_reflush);
        RotateAnimation animation;
        // Pivot values of 0.5 relative to self place the rotation centre in the middle of the
        // view.
        animation = new RotateAnimation(0.0f, 360,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(1000);
        // RotateAnimation旋转动画速度变换 匀速
        animation.setInterpolator(new LinearInterpolator());
        // 设置无限循环
        animation.setRepeatCount(Animation.INFINITE);
        // 将该动画效果添加到当前视图上
        startAnimation(animation);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public LoadingView(Context context) {
        super(context);
        initAnimation();
    }
}
