package com.norvato.robot.link;

import java.net.InetAddress;

/**
 * Outcome of one ESPTouch run for a single device: the cancel flag, the success flag, the SoftAP
 * BSSID and the device address.
 */
public interface IEsptouchResult
{
    /**
     * <p>Check whether the execution is cancelled.</p>
     *
     * @return
     * <ul>
     * <li><b>true</b> - the execution is cancelled since the {@link EsptouchTask#interrupt()} is called.</li>
     * <li><b>false</b> - the execution is not cancelled.</li>
     * </ul>
     */
    public boolean isCancelled();

    /**
     * <p>Check whether the ESPTouch is suc.</p>
     *
     * @return
     * <ul>
     * <li><b>true</b> - ESPTouch is suc.</li>
     * <li><b>false</b> - ESPTouch is not suc.</li>
     * </ul>
     */
    public boolean isSuc();

    /**
     * Get the bssid of SoftAP, which is in the form of XX:XX:XX:XX:XX:XX
     *
     * @return the bssid of SoftAP
     */
    public String getBssid();

    /**
     * Get the InetAddress of the device connected to SoftAP.
     *
     * @return the InetAddress of the device connected to SoftAP
     */
    public InetAddress getInetAddress();
}
