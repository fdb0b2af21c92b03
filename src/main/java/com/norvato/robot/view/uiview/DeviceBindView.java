/*
 * Declares one bind result callback that carries an integer code and a message.
 */
package com.norvato.robot.view.uiview;

public interface DeviceBindView extends BaseView {

    void resultBindSucceed(int code,String msg);
}
