/*
 * Declares callbacks for a device list generic in M: a list result with a code and message,
 * deletion, sharing with an integer flag and an untyped object, and logout. Version query delivers
 * a string-keyed map, or a string on failure.
 */
package com.norvato.robot.view.uiview;

import java.util.Map;

public interface DeviceListView<M> extends BaseView {
    void resultDeviceSucceed(int code, String msg, M t);
    void resultDeleteDevice(int code, String msg);

    void shareRobotSuccess(int flg, Object obj);
    void shareRobotFailed(String msg);

    void logoutSuccess();

    void versionQuerySucceed(Map<String,Object> info);
    void versionQueryFail(String info);
}
