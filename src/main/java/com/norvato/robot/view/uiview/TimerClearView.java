/*
 * Declares get and set callbacks that each pass a code and a message; their signatures match those
 * in DNDModeView.
 */
package com.norvato.robot.view.uiview;

public interface TimerClearView extends BaseView {
    void getTimetaskAndSlientmodeSucceed(int code, String msg);
    void setTimetaskAndSlientmodeSucceed(int code, String msg);
}
