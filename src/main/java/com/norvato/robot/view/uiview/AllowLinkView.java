/*
 * Declares one callback that receives a string-keyed map, alongside the loading and error
 * callbacks inherited from BaseView.
 */
package com.norvato.robot.view.uiview;

import java.util.Map;

/**
 * @包名: com.norvato.robot.view.uiview
 */
public interface AllowLinkView extends BaseView {
    void getAppToAppURL(Map<String,Object> map);
}
