/*
 * Declares callbacks generic in the result type M: resultMapFile delivers an M with a code and
 * message. The delete callbacks report a code and message, and the success one also passes an
 * untyped object.
 */
package com.norvato.robot.view.uiview;

public interface BackupMapFileView<M> extends BaseView {
    void resultMapFile(int code,String msg,M t);
    void deleteRobotLogSucceed(int code, String msg, Object obj);
    void deleteRobotLogFail(int code, String msg);
}
