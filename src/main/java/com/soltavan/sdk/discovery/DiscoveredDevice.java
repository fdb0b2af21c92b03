/*
 * Read-only view of a found device: its name, its address, whether it is local, and whether it has
 * been cancelled.
 */
package com.soltavan.sdk.discovery;

import java.net.InetAddress;

public interface DiscoveredDevice {

    String getName();

    boolean isLocal();

    InetAddress getAddress();

    boolean isCancelled();

}
