/*
 * Just before the gyro view is first drawn, zooms the photo view to its minimum scale centered on
 * the middle, then unregisters itself. Returning false skips that one frame, so the next frame
 * uses the new scale.
 */
package com.soltavan.sdk.activity;

import android.view.ViewTreeObserver;

class GyroPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GyroH320Activity activity;

    GyroPreDrawListener(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.photoAttacher.setScale(activity.photoAttacher.getMinimumScale(), 0.5f, 0.5f);
        //只需在首次绘制前执行一次，之后移除监听。
        activity.gyroView.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
