package com.norvato.robot.view.uiview;

/**
 * @描述: robot设置继承这个接口
 */
public interface RobotSettingView<M> extends RoborInfoView<M> {

    /**
     * 更新机器信息
     */
    void updateRobotInfoSuccess(int resCode,String msg);


}
