/*
 * Declares a success callback with no data and an error callback that carries a message; loading
 * callbacks come from BaseView.
 */
package com.norvato.robot.view.uiview;

public interface AutoAreaView extends BaseView {

    void autoAreaSucceed();
    void autoAreaError(String msg);
}
