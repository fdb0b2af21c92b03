/*
 * Declares one info callback generic in M; CommonSettingView and RobotSettingView extend it with
 * setting callbacks.
 */
package com.norvato.robot.view.uiview;

/**
 * @包名: com.norvato.robot.view.uiview
 */
public interface RoborInfoView<M> extends BaseView {

    void queryRoborInfoSuccess(int resCode,String msg,M m);
}
