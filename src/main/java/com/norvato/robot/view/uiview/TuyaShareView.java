/*
 * Declares three share-related success callbacks; only shareRobotSucceed passes data, as an
 * untyped Object.
 */
package com.norvato.robot.view.uiview;

public interface TuyaShareView extends BaseView {

    void addMemberSucceed();
    void shareRobotSucceed(Object region);

    void tuyaShareSucceed();
}
