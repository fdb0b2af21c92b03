/*
 * Declares one callback, updateHeadSueescc, that passes an integer result code and a URL string.
 */
package com.norvato.robot.view.uiview;

/**
 * @包名: com.norvato.robot.view.uiview
 */
public interface IntegrityView extends BaseView {

    void updateHeadSueescc(int resCode,String url);
}
