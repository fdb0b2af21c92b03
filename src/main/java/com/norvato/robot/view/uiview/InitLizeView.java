/*
 * On token success it delivers an M with a code and message; on failure it passes the code and
 * message only.
 */
package com.norvato.robot.view.uiview;

/**
 * @描述: 初始化robot view
 */
public interface InitLizeView<M,T> extends BaseView{
    void resultSucceedToken(int code, String msg, M m);
    void resultFailureToken(int code, String msg);

}
