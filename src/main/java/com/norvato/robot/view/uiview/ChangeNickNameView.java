/*
 * Declares one callback that carries an integer result code and a message, alongside the inherited
 * BaseView callbacks.
 */
package com.norvato.robot.view.uiview;

/**
 * @包名: com.norvato.robot.view.uiview
 */
public interface ChangeNickNameView extends BaseView {

    void changeNickNameSuccess(int code, String msg);
}
