/*
 * Declares query and delete callbacks for menus. Query success delivers a list of
 * AirfryerInlayMode with a share flag, and each failure passes only an integer code.
 */
package com.norvato.robot.view.uiview;

import com.norvato.robot.bean.AirfryerInlayMode;

import java.util.List;

/**
 * 描述：自定义菜单
 */
public interface DIYMenuView extends BaseView {

    void queryMenuSucceed(List<AirfryerInlayMode> list, boolean share);

    void queryMenuFailure(int code);

    /**
     * 删除后 刷新数据
     */
    void deleteMenuSucceed();

    /**
     * 删除失败
     */
    void deleteMenuFailure(int code);
}
