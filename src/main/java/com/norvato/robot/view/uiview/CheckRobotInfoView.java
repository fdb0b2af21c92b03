/*
 * Declares one callback that delivers a value of generic type M together with its code and
 * message.
 */
package com.norvato.robot.view.uiview;

public interface CheckRobotInfoView<M> extends BaseView {

    void resultInfoSucceed(int code,String msg,M m);

}
