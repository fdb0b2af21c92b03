/*
 * Declares one callback that passes an integer type and a string once a question is added.
 */
package com.norvato.robot.view.uiview;

public interface QuestionView extends BaseView {

    void questionAddSuccess(int type,String str);
}
