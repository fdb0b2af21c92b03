package com.norvato.robot.view.uiview;

/**
 * @包名: com.norvato.robot.view.uiview
 * @描述: 定时任务
 */
public interface AddTimerView extends BaseView {
    /**
     * Implementers also supply BaseView's getDataFail, showLoading and hideLoading.
     */
    void setTimetaskAndSlientmodeSucceed(int code, String msg);
}
