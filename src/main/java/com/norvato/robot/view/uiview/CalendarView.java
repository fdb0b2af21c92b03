/*
 * Declares a single callback that delivers a result of generic type M with a code and a message.
 */
package com.norvato.robot.view.uiview;

public interface CalendarView<M> extends BaseView{

    void historyBetweenSuccess(int code, String msg,M m);
}
