/*
 * Declares two parameterless success callbacks, one for executing areas and one for saving them.
 */
package com.norvato.robot.view.uiview;

public interface ForbidAndRestrictView extends BaseView {

    void resultSucceedExecuteForbidAndRestrictArea();
    void resultSucceedSaveForbidAndRestritArea();
}
