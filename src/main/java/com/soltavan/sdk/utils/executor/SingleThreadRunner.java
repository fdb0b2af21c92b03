package com.soltavan.sdk.utils.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One worker thread: tasks run one after another in the order given. */
public class SingleThreadRunner {
    private static final SingleThreadRunner INSTANCE = new SingleThreadRunner();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static SingleThreadRunner getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
