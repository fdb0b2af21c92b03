/*
 * Timer step that plays out a wheel fling, sending its redraws and the final hand-off through
 * wheel.handler messages. The first run clamps the starting velocity to ±2000. Each step shifts
 * totalScrollY by velocity/100 and moves the velocity 20 closer to zero. Once the velocity is
 * within ±20, the step cancels the fling and posts MSG_FLING. Wheels that are not cyclic are
 * pinned at their ends.
 */
package com.soltavan.sdk.view;

import java.util.TimerTask;

// 滑动任务类
final class FlingTask extends TimerTask {
    final WheelView wheel;
    // 移动速度
    final float velocity;
    // 剩余移动速度
    float remainingVelocity;

    FlingTask(WheelView wheelView, float velocity) {
        this.wheel = wheelView;
        this.velocity = velocity;
        // 0x7fffffff marks the first run, where the real starting speed is set.
        this.remainingVelocity = 0x7fffffff;
    }

    @Override
    public final void run() {
        // 第一次调用的初始化
        if (remainingVelocity == 0x7fffffff) {
            if (Math.abs(velocity) > 2000) {
                if (velocity > 0) {
                    remainingVelocity = 2000;
                } else {
                    remainingVelocity = -2000;
                }
            } else {
                remainingVelocity = velocity;
            }
        }
        // 如果速度足够小，就停下来，否则就继续滑动
        if (Math.abs(remainingVelocity) >= 0f && Math.abs(remainingVelocity) <= 20) {
            wheel.cancelFling();
            wheel.handler.sendEmptyMessage(WheelHandler.MSG_FLING);
        } else {
            // 位移
            int secLength = (int) (remainingVelocity * 10f / 1000f);
            wheel.totalScrollY -= secLength;

            // 防止移出范围
            if (!wheel.cyclic) {
                float minCoord = (-wheel.initPosition) * wheel.itemHeight;
                float maxCoord = (wheel.getItemsCount() - 1 - wheel.initPosition) * wheel.itemHeight;
                // Within 0.3 items of an end, the bound becomes the position before this step, so
                // the check below pins the wheel there.
                if (wheel.totalScrollY - wheel.itemHeight * 0.3 < minCoord) {
                    minCoord = wheel.totalScrollY + secLength;
                } else if (wheel.totalScrollY + wheel.itemHeight * 0.3 > maxCoord) {
                    maxCoord = wheel.totalScrollY + secLength;
                }

                if (wheel.totalScrollY <= minCoord) {
                    // The small reversed speed of 40 drops to 20 after the adjustment below, so
                    // the next run ends the fling; the max side mirrors this with -40.
                    remainingVelocity = 40f;
                    wheel.totalScrollY = (int) minCoord;

                } else if (wheel.totalScrollY >= maxCoord) {
                    wheel.totalScrollY = (int) maxCoord;
                    remainingVelocity = -40f;

                }
            }

            // 调整速度
            if (remainingVelocity < 0.0f) {
                remainingVelocity = remainingVelocity + 20f;
            } else {
                remainingVelocity = remainingVelocity - 20f;
            }

            wheel.handler.sendEmptyMessage(WheelHandler.MSG_INVALIDATE);
        }
    }
}
