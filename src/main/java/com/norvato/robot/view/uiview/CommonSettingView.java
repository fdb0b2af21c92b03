/*
 * Extends RoborInfoView, so implementers also receive queryRoborInfoSuccess with an M. It adds
 * callbacks for version query and version update, and the query success delivers a RoborInfo
 * rather than an M.
 */
package com.norvato.robot.view.uiview;

import com.norvato.robot.bean.RoborInfo;

public interface CommonSettingView<M> extends RoborInfoView<M>{
    void queryVersionStatuSuccess(int code, String msg, RoborInfo robor);
    void queryVersionStatuFailure(String msg);
    void updateRoborVersionSuccess(int code,String msg);
    void updateRoborVersionFailure(int code,String msg);
}
