/*
 * Declares success and failure callbacks; success carries no data and failure carries only a
 * message string.
 */
package com.norvato.robot.view.uiview;

public interface AppointView extends BaseView {

    void appointCleanSucceessd();
    void appointCleanFailure(String msg);
}
