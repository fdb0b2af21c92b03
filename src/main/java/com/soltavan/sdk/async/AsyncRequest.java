/*
 * Runs a request on a worker thread and hands its result back through a Handler: run() calls
 * sendRequest(), then sends the bean as a message that RequestHandlerCallback turns into onSuccess
 * or onFail. currentThread is set only once run() starts, so interrupt() does nothing before then.
 */
package com.soltavan.sdk.async;

import android.os.Handler;

import com.soltavan.sdk.mode.ResponseBean;

public abstract class AsyncRequest<T> implements Runnable{
	protected static final int REQUEST_SUCCESS = 100;
	protected static final int REQUEST_FAIL = 120;
	/**
	 * The Handler is bound to the Looper of the thread that constructs the request, so onSuccess
	 * and onFail run on that thread.
	 */
	private Handler mHandler = new Handler(new RequestHandlerCallback(this));
	protected ResponseBean<T> result;
	protected Thread currentThread;

	public abstract ResponseBean<T> sendRequest();
	public abstract void onSuccess(ResponseBean<T> result);
	public abstract void onFail(ResponseBean<T> result);

	public void interrupt() {
		if (currentThread != null) {
			currentThread.interrupt();
		}
	}

	@Override
	public void run() {
		currentThread = Thread.currentThread();
		result = sendRequest();
		// A status of "1" means success and any other status goes to onFail. A null result sends
		// no message, so neither callback runs.
		if (result != null && result.getStatus().equals("1")) {
			mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, result));
		} else {
			if (result != null) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, result));
			}
		}

	}
}
