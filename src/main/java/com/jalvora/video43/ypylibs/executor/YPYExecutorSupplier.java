package com.jalvora.video43.ypylibs.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for work that must stay off the main thread: disk, network and parsing.
 */
public class YPYExecutorSupplier {
    private static YPYExecutorSupplier sInstance;
    private final ExecutorService mForBackgroundTasks = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()));

    public static synchronized YPYExecutorSupplier getInstance() {
        if (sInstance == null) {
            sInstance = new YPYExecutorSupplier();
        }
        return sInstance;
    }

    public Executor forBackgroundTasks() {
        return mForBackgroundTasks;
    }
}
