/*
 * Declares delete and create-or-update callbacks; each success passes no data and each failure
 * passes only an integer code.
 */
package com.norvato.robot.view.uiview;

/**
 * 描述：添加菜单和编辑菜单界面
 */
public interface DIYMenuAddView extends BaseView {

    /**
     * 删除后 刷新数据
     */
    void deleteMenuSucceed();

    /**
     * 删除失败
     */
    void deleteMenuFailure(int code);


    void createOrUpdateSucceed();

    void createOrUpdateFeilure(int code);
}
