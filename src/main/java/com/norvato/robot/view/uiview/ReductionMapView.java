/*
 * Declares map callbacks generic in M: a list result with a code and message, tagging with an
 * isApply flag, and employ outcomes. It also has delete callbacks with untyped objects and a
 * parameterless removeAllHandlerCallbacks.
 */
package com.norvato.robot.view.uiview;

public interface ReductionMapView<M> extends BaseView {
    void resuitMapList(int code, String msg, M m);
    void tagMapSuccess(boolean isApply);
    void tagMapError();
    void employSuccess();
    void employError(String isApply);
    void removeAllHandlerCallbacks();
    void deleteRobotLogSucceed(int code, String msg, Object obj);
    void deleteAllRobotLogSucceed(int code, String msg, Object obj);

}
