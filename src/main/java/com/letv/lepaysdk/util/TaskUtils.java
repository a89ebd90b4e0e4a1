/*
 * Runs work on two bounded thread pools and delivers callbacks through a Handler bound to the
 * thread that loads this class. Command tasks and AsyncTasks share one pool, and plain background
 * runnables use the other; runInBackground runs a Task off that thread, then posts its Callback2
 * to mainHandler.
 */
package com.letv.lepaysdk.util;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskUtils {
    /**
     * Handler() binds to the looper of the thread that initializes this class, so the class must
     * first be used on the main thread; on a thread without a looper, initialization throws.
     */
    protected static Handler mainHandler = new Handler();
    private static final BlockingQueue<Runnable> backgroundQueue = new LinkedBlockingQueue(128);
    private static final BlockingQueue<Runnable> commandQueue = new LinkedBlockingQueue(8);
    private static final ThreadFactory backgroundThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "lepayTask" + threadNumber.getAndIncrement());
        }
    };
    private static final ThreadFactory commandThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "lepayTask" + threadNumber.getAndIncrement());
        }
    };
    private static final ThreadPoolExecutor backgroundExecutor;
    private static final ThreadPoolExecutor commandExecutor;

    public TaskUtils() {
    }

    /**
     * Before API 11 AsyncTask.execute is used; from then on the task runs on commandExecutor. A
     * null task is ignored.
     */
    public static <A, B, C> void executeTask(AsyncTask<A, B, C> task, A... args) {
        if (task != null) {
            if (Build.VERSION.SDK_INT < 11) {
                task.execute(args);
            } else {
                task.executeOnExecutor(commandExecutor, args);
            }

        }
    }

    public static void runInBackground(final TaskUtils.Task task, final TaskUtils.Callback2 callback) {
        commandExecutor.execute(new Runnable() {
            public void run() {
                try {
                    if (task != null) {
                        task.execute();
                        // The callback is posted only after execute returns normally; if the task
                        // is null or throws, the callback is never called and the exception is
                        // only logged.
                        TaskUtils.mainHandler.post(new Runnable() {
                            public void run() {
                                if (callback != null) {
                                    callback.onComplete();
                                }

                            }
                        });
                    }
                } catch (Throwable e) {
                    Log.e("lepayTask", "command", e);
                }

            }
        });
    }

    public static void runTask(TaskUtils.TaskCallback taskCallback) {
        runInBackground(taskCallback, taskCallback);
    }

    public static void executeInBackground(final Runnable runnable) {
        backgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    Log.e("lepayTask", "command", e);
                }

            }
        });
    }

    /**
     * The post first passes through commandExecutor, so it runs later than a direct post, and it
     * can be dropped when that pool's queue is full.
     */
    public static void executeOnMainThread(final Runnable runnable) {
        commandExecutor.execute(new Runnable() {
            public void run() {
                try {
                    TaskUtils.mainHandler.post(runnable);
                } catch (Throwable e) {
                    Log.e("lepayTask", "command", e);
                }

            }
        });
    }

    static {
        // Each pool keeps its core threads (3 and 2), queues further work, and adds threads up to
        // 8 only when its queue is full; idle extra threads end after one second. When both the
        // threads and the queue are exhausted, DiscardOldestPolicy silently drops the oldest
        // queued runnable.
        backgroundExecutor = new ThreadPoolExecutor(3, 8, 1L, TimeUnit.SECONDS, backgroundQueue, backgroundThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
        commandExecutor = new ThreadPoolExecutor(2, 8, 1L, TimeUnit.SECONDS, commandQueue, commandThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public interface Task {
        void execute();
    }

    public interface TaskCallback extends TaskUtils.Callback2, TaskUtils.Task {
    }

    public interface Callback2 {
        void onComplete();
    }
}
