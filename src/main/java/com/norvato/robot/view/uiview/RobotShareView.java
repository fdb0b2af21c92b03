/*
 * Declares one share success callback that carries an untyped Object, which implementers must cast
 * to read its contents.
 */
package com.norvato.robot.view.uiview;

public interface RobotShareView extends BaseView {
    void shareRobotSucceed(Object obj);
}
