/*
 * Its menu query callbacks have the same signatures as those in DIYMenuView, delivering
 * AirfryerInlayMode lists with a share flag or an integer code. It adds parameterless tagging
 * success and failure callbacks.
 */
package com.norvato.robot.view.uiview;

import com.norvato.robot.bean.AirfryerInlayMode;

import java.util.List;

/**
 * @包名: com.norvato.robot.view.uiview
 */
public interface NetworkMenuView extends BaseView {

    void queryMenuSucceed(List<AirfryerInlayMode> list, boolean share);

    void queryMenuFailure(int code);

    void tagedMenusSucceed();

    void tagedMenusFailure();
}
