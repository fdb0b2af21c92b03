/*
 * Adds a link-timeout callback and a boolean online-state callback to BaseView.
 */
package com.norvato.robot.view.uiview;

/**
 * @描述: 控制界面转态接口
 */
public interface ControlView extends BaseView {

    /**
     * 连接超时
     */
    void linkTimeOut();

    void onCmdRobotOnline(boolean robotOnLine);


}
