/*
 * Delayed job that, when the GyroCtrlView has an awsCtrlListener, logs and sends the view's
 * stopAwsCtrl value through onAwsDirection; without a listener it does nothing.
 */
package com.soltavan.sdk.view;

import com.soltavan.sdk.utils.Logger2;

// 延迟后的停止指令处理类
class StopCommandTask implements Runnable {
    final GyroCtrlView wheelView;

    StopCommandTask(GyroCtrlView rockerView) {
        this.wheelView = rockerView;
    }

    @Override
    public void run() {
        if (null == wheelView.awsCtrlListener) {
            return;
        }

        Logger2.logDebug("延迟500ms后执行停止指令：", "----------");

        wheelView.awsCtrlListener.onAwsDirection(wheelView.stopAwsCtrl);
    }
}
