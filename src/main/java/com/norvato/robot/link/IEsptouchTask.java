package com.norvato.robot.link;

import java.util.List;

/**
 * One ESPTouch run. Set the listener before either execute method so each result is reported as it
 * arrives. interrupt() stops the run and makes isCancelled() return true. executeForResult() is
 * executeForResults(1), but returns null when that first result is not a success.
 */
public interface IEsptouchTask
{
    /**
     * <p>Stop ESPTouch Task</p>
     */
    public void interrupt();

    /**
     * <p>
     * Attempt to execute ESPTouch Task and wait for the coming first result.
     * </p>
     * <p>
     * This method call {@link #executeForResults(int)} method with 1 expectTaskResultCount.
     * If the coming first result is suc, then return the result, otherwise null will be returned.
     * </p>
     *
     * @return the ESPTouch result
     * @throws RuntimeException the execution is failed
     */
    public IEsptouchResult executeForResult() throws RuntimeException;

    /**
     * <p>
     * Attempt to execute ESPTouch Task and wait for the coming expect-count result.
     * This method will not return until the expect-count result has been come.
     * </p>
     *
     * @param expectTaskResultCount the expect-count result task
     * @return the ESPTouch result list
     * @throws RuntimeException the execution is failed
     */
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount)
            throws RuntimeException;

    /**
     * <p>Check whether the execution is cancelled.</p>
     *
     * @return
     * <ul>
     * <li><b>true</b> - the execution is cancelled since the {@link #interrupt()} is called.</li>
     * <li><b>false</b> - the execution is not cancelled.</li>
     * </ul>
     */
    public boolean isCancelled();

    /**
     * <p>
     * Set the listener for ESPTouch execution.
     * You should call this method before {@link #executeForResult()} or {@link #executeForResults(int)}
     * <ul>
     * <li>set listener will let it easy to implements each callback synchronously.</li>
     * </ul>
     * </p>
     *
     * @param listener the listener
     */
    public void setEsptouchListener(IEsptouchListener listener);
}
