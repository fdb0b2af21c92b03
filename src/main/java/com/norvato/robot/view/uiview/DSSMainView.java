/*
 * Extends TuyaMainView with one callback that reports a boolean device status.
 */
package com.norvato.robot.view.uiview;

/**
 * @描述: 涂鸦家电主接口
 */
public interface DSSMainView extends TuyaMainView {
    void onDevStatusChanged(boolean status);


}
