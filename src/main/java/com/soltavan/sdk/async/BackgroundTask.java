/*
 * Runs doInBackground() on the calling thread, then posts its result to the main thread, where
 * onPostExecute() receives it.
 */
package com.soltavan.sdk.async;

public abstract class BackgroundTask<T> implements Runnable {

	public abstract T doInBackground();

	public abstract void onPostExecute(T result);

	@Override
	public void run() {
		T result =  doInBackground();
		MainThreadPoster.getInstance().post(new PostResultTask(this, result));
	}

}
