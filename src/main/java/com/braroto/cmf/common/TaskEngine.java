package com.braroto.cmf.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the framework's background jobs one after another on one worker thread.
 */
public class TaskEngine {
    private static final TaskEngine sInstance = new TaskEngine();
    /**
     * One worker thread, so submitted tasks run strictly one after another, in the order
     * submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskEngine getInstance() {
        return sInstance;
    }

    public void submit(ITask task) {
        executor.execute(task);
    }
}
