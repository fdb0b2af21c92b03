/*
 * Callbacks, beyond BaseView, that a presenter invokes on the screen when each of two requests
 * succeeds.
 */
package com.norvato.robot.view.uiview.system.message;

import com.norvato.robot.bean.MessageReceived;
import com.norvato.robot.view.uiview.BaseView;

public interface MessageReceivedView extends BaseView {

    void getShareMessageSucceed(MessageReceived messageReceived);

    void shareRobotAffirmSucceed();
}
