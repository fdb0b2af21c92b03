/*
 * Extends TuyaSettingView with two boolean result callbacks, one for lamp switching and one for
 * device restart.
 */
package com.norvato.robot.view.uiview;

public interface D5SSettingView extends TuyaSettingView {

    void switchLamp(boolean resultCode);
    void restartDevice(boolean resultCode);
}
