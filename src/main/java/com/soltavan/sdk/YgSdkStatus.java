/*
 * Lists the connection and initialization states; InitYgSDk posts InitializeFail in
 * IOT_CLIENT_STATE events.
 */
package com.soltavan.sdk;

public class YgSdkStatus {

    public enum ConnectStatus {
        Connecting,
        Connected,
        ConnectionLost,
        Reconnecting,
        Initializing,
        InitializeSuccess,
        InitializeFail,
    }

}
