/*
 * Timer task that eases a WheelView toward a target offset, taking initialOffset as the distance
 * left on its first run. Each run moves totalScrollY by a tenth of the remaining distance, at
 * least one pixel, and asks the view's handler to redraw. It stops through cancelFuture and
 * MSG_STOP once the distance is used up, or when a non-looping wheel would reach its first or last
 * item.
 */
package com.soltavan.sdk.view;

import java.util.TimerTask;

/**
 * 该类实现了通过惯性滚动轮子的功能
 */
final class WheelScrollTask extends TimerTask {
    final WheelView wheelView;

    /**
     * 偏移量
     */
    int initialOffset;

    /**
     * 轮子剩余的偏移量
     */
    int remainingOffset;

    /**
     * 每次移动的偏移量
     */
    int step;

    WheelScrollTask(WheelView wheelview, int initialOffset) {
        this.wheelView = wheelview;
        this.initialOffset = initialOffset;
        // Integer.MAX_VALUE marks that run has not yet taken over initialOffset.
        this.remainingOffset = Integer.MAX_VALUE;
        this.step = 0;
    }

    @Override
    public final void run() {
        if (remainingOffset == Integer.MAX_VALUE) {
            remainingOffset = initialOffset;
        }
        // For an offset of 50 the steps are 5, 4, 4, 3 and so on, dropping to single pixels once
        // fewer than 10 remain.
        step = (int) (remainingOffset * 0.1F);
        if (step == 0) {
            if (remainingOffset < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }
        // Within 1 px of the target the task stops and sends MSG_STOP.
        if (Math.abs(remainingOffset) <= 1) {
            wheelView.cancelFuture();
            wheelView.handler.sendEmptyMessage(WheelHandler.MSG_STOP);
        } else {
            wheelView.totalScrollY += step;
            if (!wheelView.isLoop) {
                float itemHeight = wheelView.itemHeight;
                float top = (float) (-wheelView.initPosition) * itemHeight;
                float   bottom = (float) (wheelView.getItemsCount() - 1
                        - wheelView.initPosition) * itemHeight;
                // Undoing the step keeps the wheel inside its range.
                if (wheelView.totalScrollY <= top || wheelView.totalScrollY >= bottom) {
                    wheelView.totalScrollY -= step;
                    wheelView.cancelFuture();
                    wheelView.handler.sendEmptyMessage(WheelHandler.MSG_STOP);
                    return;
                }
            }
            wheelView.handler.sendEmptyMessage(WheelHandler.MSG_INVALIDATE);
            remainingOffset -= step;
        }
    }
}
