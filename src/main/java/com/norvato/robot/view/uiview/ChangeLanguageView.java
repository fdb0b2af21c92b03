/*
 * Declares one parameterless success callback; the only failure callback it has is getDataFail,
 * inherited from BaseView.
 */
package com.norvato.robot.view.uiview;

/**
 * @包名: com.norvato.robot.view.uiview
 */
public interface ChangeLanguageView extends BaseView {

    void modifyUserDafaultLanguageSucceed();
}
