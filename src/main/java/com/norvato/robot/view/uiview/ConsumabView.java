/*
 * Declares parameterless query success and failure callbacks; neither passes data, a code or a
 * message.
 */
package com.norvato.robot.view.uiview;

public interface ConsumabView extends BaseView {
    void queryConsumabSucceed();
    void queryConsumabFailure();
}
