/*
 * Declares parameterless success and failure callbacks, so neither result carries data or a
 * message.
 */
package com.norvato.robot.view.uiview;

public interface ConsumabChangeView extends BaseView {

    void changeConsumabSucceed();

    void changeConsumabFailure();
}
