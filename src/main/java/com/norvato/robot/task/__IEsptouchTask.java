package com.norvato.robot.task;

import com.norvato.robot.link.IEsptouchListener;
import com.norvato.robot.link.IEsptouchResult;

import java.util.List;

/**
 * __IEsptouchTask interface
 *
 */
public interface __IEsptouchTask {
	
	/**
	 * Interface fields are implicitly public static final; this compile-time constant is inlined
	 * wherever read, so changing it needs every reading class recompiled.
	 */
	public static final boolean DEBUG=true;

	/**
	 * if the task is cancelled
	 *
	 * @return true or false
	 */
	public boolean isCancelled();

	/**
	 * interrupt the task
	 */
	public void interrupt();

	/**
	 * execute the task
	 *
	 * @return the IEsptouchResult
	 * @throws RuntimeException
	 */
	public IEsptouchResult executeForResult() throws RuntimeException;

	/**
	 * Set Esptouch listener
	 *
	 * @param esptouchListener listener
	 */
	public void setEsptouchListener(IEsptouchListener esptouchListener);

	/**
	 * execute the task, wait for a series of IEsptouchResult
	 *
	 * @param responseCount the expected response count
	 * @return a IEsptouchResult list
	 * @throws RuntimeException
	 */
	public List<IEsptouchResult> executeForResults(int responseCount) throws RuntimeException;
}
