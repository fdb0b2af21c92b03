/*
 * A lazily created singleton that runs posted Runnables on the Android main thread through a
 * Handler bound to the main Looper.
 */
package com.soltavan.sdk.async;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {

	/**
	 * The holder class loads on the first getInstance() call, so the instance is built once, under
	 * class initialization.
	 */
	private static class Holder {
		private static MainThreadPoster instance = new MainThreadPoster();
	}

	public static MainThreadPoster getInstance() {
		return Holder.instance;
	}

	private MainThreadPoster() {
	}

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public void post(Runnable runnable) {
		mainHandler.post(runnable);
	}
}
