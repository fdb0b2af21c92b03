/*
 * Declares get and set callbacks, each of which receives an integer code and a message string.
 */
package com.norvato.robot.view.uiview;

/**
 * @包名: com.norvato.robot.view.uiview
 */
public interface DNDModeView extends BaseView {
    void getTimetaskAndSlientmodeSucceed(int code, String msg);
    void setTimetaskAndSlientmodeSucceed(int code, String msg);
}
