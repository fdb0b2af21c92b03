/*
 * Declares one callback that delivers a list of HelpDto together with an integer type and a string
 * code.
 */
package com.norvato.robot.view.uiview;

import com.norvato.robot.bean.dto.HelpDto;

import java.util.List;

/**
 * 包名: com.norvato.robot.view.uiview
 * 描   述: 用户帮助页面接口
 */

public interface UserHelperView extends BaseView {
    void getHelpList(int type,String code, List<HelpDto> list);
}
