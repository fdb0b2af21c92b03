/*
 * Its history range result delivers an M with a code and message; adding history reports only a
 * code and message.
 */
package com.norvato.robot.view.uiview;

public interface ToothbrushRecordView<M> extends BaseView {
    void historyBetweenSuccess(int code, String msg,M m);
    void addhHstorySuccess(int code, String msg);
}
