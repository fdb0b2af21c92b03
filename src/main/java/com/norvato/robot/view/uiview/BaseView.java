/*
 * Base callbacks that every view interface in this package extends, directly or through another
 * view: a failure message, and showing or hiding a loading indicator.
 */
package com.norvato.robot.view.uiview;

/**
 * @描述: 公共的方法
 */
public interface BaseView {
    /**
     * 获取数据失败
     */
    void getDataFail(String msg);
    void showLoading();
    void hideLoading();
}
