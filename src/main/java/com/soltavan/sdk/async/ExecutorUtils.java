/*
 * Shares one lazily created cached thread pool among all callers that submit requests or
 * runnables.
 */
package com.soltavan.sdk.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtils {

	private ExecutorUtils() {
	}

	private static ExecutorService executor;

	public static void execute(AsyncRequest request) {
		getExecutor().submit(request);
	}

	/**
	 * This is synchronized so that concurrent first calls create only one pool. shutdown() keeps
	 * this same instance, so the pool is never recreated.
	 */
	private static synchronized ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		return executor;
	}

	public static void execute(Runnable runnable) {
		getExecutor().submit(runnable);
	}

	public static void shutdown() {
		getExecutor().shutdown();
	}
}
