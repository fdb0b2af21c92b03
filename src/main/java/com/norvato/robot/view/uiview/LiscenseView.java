/*
 * The success callback delivers an M with a code and message; getDataFail is redeclared from
 * BaseView unchanged.
 */
package com.norvato.robot.view.uiview;

public interface LiscenseView<M> extends BaseView{
    void getLiscenseSuccess(int code,String msg,M m);

    @Override
    void getDataFail(String msg);
}
