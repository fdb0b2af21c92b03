/*
 * Declares callbacks for a response: a string-keyed map on success, and an integer code with a
 * message on failure.
 */
package com.norvato.robot.view.uiview;

import java.util.Map;

public interface AlexaToAppView extends BaseView {
    void responseSuccess(Map<String, Object> list);

    void responseFailure(int code,String msg);
}
