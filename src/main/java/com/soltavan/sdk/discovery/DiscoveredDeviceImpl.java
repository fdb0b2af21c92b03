/*
 * Holds a found device's name, address and local flag, all fixed at construction, plus a cancelled
 * flag that starts false and can change later.
 */
package com.soltavan.sdk.discovery;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;

public class DiscoveredDeviceImpl implements DiscoveredDevice {

    private final InetAddress address;
    private final String name;
    private final boolean local;
    /**
     * AtomicBoolean lets one thread call setCancelled while another reads isCancelled and sees the
     * new value.
     */
    private AtomicBoolean cancelled;

    public DiscoveredDeviceImpl(boolean local, String name, InetAddress address) {
        this.local = local;
        this.name = name;
        this.address = address;
        cancelled = new AtomicBoolean(false);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isLocal() {
        return local;
    }

    @Override
    public InetAddress getAddress() {
        return address;
    }

    @Override
    public boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * This is the only mutator. The name, address and local flag are final.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled.set(cancelled);
    }
}
