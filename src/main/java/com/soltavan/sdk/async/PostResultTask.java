/*
 * Carries a BackgroundTask and its result, so that onPostExecute runs with that result wherever
 * this Runnable is run.
 */
package com.soltavan.sdk.async;

class PostResultTask implements Runnable {

	final BackgroundTask task;
	final Object result;

	PostResultTask(BackgroundTask task, Object result){
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		task.onPostExecute(result);
	}
}
