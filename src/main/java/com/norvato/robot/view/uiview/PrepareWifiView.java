/*
 * Declares a callback for a Wi-Fi result of type M, and two parameterless callbacks for the
 * network being available or not.
 */
package com.norvato.robot.view.uiview;

/**
 * @包名: com.norvato.robot.view.uiview
 */
public interface PrepareWifiView<M> extends BaseView {

    void resultWifiSucceed(M m);
    void networkAvailable();
    void networkNotAvailable();
}
