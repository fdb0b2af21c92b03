package com.norvato.robot.link;

/**
 * Called once per device reported as connected during an ESPTouch run.
 */
public interface IEsptouchListener
{
    /**
     * <p>
     * Callback when one device is connected to internet.
     * </p>
     *
     * @param result the device result.
     */
    public void onEsptouchResultAdded(IEsptouchResult result);
}
