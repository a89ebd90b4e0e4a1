/*
 * Holds the process-wide upload state: a fixed-size thread pool, a map of running tasks keyed by
 * upload id, and a map of listeners keyed by the same id. A successful init call must come first;
 * it stores the application context and cache directory and builds the executor. startUploadTask
 * creates a task by reflection from an upload-action intent, registers it and queues it on the
 * pool. handleBroadcast routes status intents to the listener registered for that upload, and
 * onTaskFinished clears both map entries for the id.
 */
package com.lecloud.uploadservice;

import android.content.Context;
import android.content.Intent;

import com.lecloud.uploadservice.exception.NetworkException;
import com.lecloud.uploadservice.transport.Transport;
import com.lecloud.uploadservice.transport.impl.DefaultTransport;
import com.lecloud.uploadservice.util.Logger;
import com.lecloud.uploadservice.util.StringUtils;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class UploadService {

    private static final String TAG = UploadService.class.getSimpleName();
    /**
     * Defaults to the CPU count; initExecutor also falls back to it when the value is zero or
     * negative.
     */
    public static int maxPoolSize = Runtime.getRuntime().availableProcessors();
    public static int threadCount = 10;
    public static int keepAliveSeconds = 1;
    /**
     * Prefix of both intent actions, so intents built under another namespace are ignored by
     * startUploadTask and handleBroadcast.
     */
    public static String namespace = "com.lecloud";
    public static Transport transport = new DefaultTransport();
    public static int bufferSize = 4096;
    public static int progressIntervalMillis = 1000;
    public static int maxRetries = 10;
    public static int taskTimeoutMillis = 600000;
    private static String zipDir;
    private static Context appContext;
    private static volatile boolean initialized;
    /**
     * Concurrent maps, because tasks finish on pool threads while callers register listeners and
     * cancel from other threads.
     */
    private static final Map<String, UploadTask> runningTasks = new ConcurrentHashMap<String, UploadTask>();
    private static final Map<String, UploadListener> taskListeners = new ConcurrentHashMap<String, UploadListener>();
    /**
     * The queue is unbounded, so tasks beyond the pool size wait here instead of being rejected.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    private static ThreadPoolExecutor executor;

    /**
     * With the default namespace this yields "com.lecloud.uploadservice.action.upload".
     */
    protected static String getUploadAction() {
        return namespace + ".uploadservice.action.upload";
    }

    protected static void handleBroadcast(Intent intent) {
        // Status broadcasts are dropped when their action is for another namespace, or while no
        // listener is registered for their upload.
        if (intent == null || !getStatusAction().equals(intent.getAction()))
            return;

        final BroadcastData data = intent.getParcelableExtra("broadcastData");
        final UploadListener listener = getListener(data.getUploadInfo().getUploadId());
        if (listener == null)
            return;

        // An ERROR status becomes code 17 for a NetworkException and code 18 with the exception
        // message for any other exception. A COMPLETED status that the server reports as
        // unsuccessful becomes code 6. IN_PROGRESS and CANCELLED statuses pass straight to the
        // listener.
        switch (data.getStatus()) {
            case ERROR:
                Exception ex = data.getException();

                if (ex instanceof NetworkException) {
                    listener.onError(data.getUploadInfo().getUploadId(), 17, "网络不可用");
                } else {
                    listener.onError(data.getUploadInfo().getUploadId(), 18, "上传出错: " + ex.getMessage());
                }
                break;

            case COMPLETED:
                // Completed broadcasts must carry a CdeServerResponse, or this cast throws
                // ClassCastException.
                CdeServerResponse resp = (CdeServerResponse) data.getServerResponse();

                if (resp.isSuccess()) {
                    listener.onCompleted(data.getUploadInfo().getUploadId());
                } else {
                    listener.onError(data.getUploadInfo().getUploadId(), 6, "服务器内部错误");
                }
                break;

            case IN_PROGRESS:
                listener.onProgress(data.getUploadInfo().getUploadId(), data.getUploadInfo().getProgress());
                break;

            case CANCELLED:
                listener.onCancelled(data.getUploadInfo().getUploadId());
                break;
        }
    }

    /**
     * The task is only asked to cancel; its entry stays in runningTasks until onTaskFinished
     * removes it. Unknown ids are ignored.
     */
    public static synchronized void cancelUpload(String uploadId) {
        UploadTask task = runningTasks.get(uploadId);

        if (task != null)
            task.cancel();
    }

    /**
     * A null listener is not stored, so an earlier listener for the same id stays; a non-null
     * listener replaces any previous one.
     */
    protected static void registerListener(String uploadId, UploadListener taskListener) {
        if (taskListener != null) {
            taskListeners.put(uploadId, taskListener);
        }
    }

    /**
     * Returns true only for the first call with a non-null context. Later calls, or a null
     * context, log an error and return false without changing state.
     */
    public static synchronized boolean init(Context context, String zipDir) {
        if (initialized) {
            Logger.error("Upload service already init");
        } else if (context == null) {
            Logger.error("Upload service init failed: context is null");
        } else {
            if (StringUtils.isEmpty(zipDir)) {
                // The default cache is "upload_cache" inside the app's internal files directory.
                zipDir = new File(context.getFilesDir(), File.separator + "upload_cache" + File.separator).getAbsolutePath();
                Logger.info("Empty zip dir, use default path: " + zipDir);
            }
            initExecutor();
            Logger.info("Upload service init success");
            // Storing the application context keeps the caller's own context, such as an Activity,
            // from being held by a static field.
            Context appContext = context.getApplicationContext();
            UploadService.zipDir = zipDir;
            UploadService.appContext = appContext;
            // Set last, after the volatile write, so a thread that sees initialized also sees the
            // executor and the stored fields.
            initialized = true;
            return true;
        }
        return false;
    }

    protected static String getStatusAction() {
        return namespace + ".uploadservice.broadcast.status";
    }

    /**
     * Does nothing before init or for intents with a different action.
     */
    protected static void startUploadTask(Intent intent) {
        if (!initialized) {
            Logger.error("Upload service not init");
            return;
        } else if (intent == null || !getUploadAction().equals(intent.getAction()))
            return;

        final String info = String.format(Locale.getDefault(),
                "Starting service with namespace: %s, upload pool size: %d, %ds idle thread keep alive time.",
                namespace, maxPoolSize, keepAliveSeconds);
        Logger.info(info);

        final UploadTask task = createTask(intent);

        if (task == null)
            return;

        task.setUploadedBytes(0L);

        // The task is registered before it is queued, so a cancel call made right after this finds
        // it.
        runningTasks.put(task.params.getId(), task);
        executor.execute(task);
    }

    protected static synchronized void onTaskFinished(String uploadId) {
        runningTasks.remove(uploadId);

        // Once the listener is removed, handleBroadcast drops any later status broadcasts for this
        // upload.
        taskListeners.remove(uploadId);

        if (runningTasks.isEmpty()) {
            Logger.info("All tasks finished. UploadService is about to shutdown...");
        }
    }

    protected static UploadListener getListener(String uploadId) {
        return taskListeners.get(uploadId);
    }

    /**
     * Returns null when the "taskClass" extra is missing, the class cannot be loaded, the class is
     * not an UploadTask, or construction or init throws. The class needs an accessible no-argument
     * constructor for newInstance.
     */
    static UploadTask createTask(Intent intent) {
        final String taskClass = intent.getStringExtra("taskClass");

        if (taskClass == null)
            return null;

        UploadTask task = null;

        try {
            final Class<? extends UploadTask> uploadTaskClass = UploadTask.class;
            final Class<?> clazz = Class.forName(taskClass);
            if (uploadTaskClass.isAssignableFrom(clazz)) {
                task = uploadTaskClass.cast(clazz.newInstance());
                task.init(intent);
            } else {
                Logger.error(taskClass + " does not extend UploadTask!");
            }
            Logger.info("Successfully created new task with class: " + taskClass);
        } catch (Exception exc) {
            Logger.error("Error while instantiating new task", exc);
            task = null;
        }

        return task;
    }

    public static String getZipDir() {
        return zipDir;
    }

    public static synchronized void cancelAllUploads() {
        if (!runningTasks.isEmpty()) {
            // onTaskFinished is synchronized on the same class, so no entry is removed during this
            // loop and get returns a task for each key.
            for (String uploadId : runningTasks.keySet()) {
                final UploadTask task = runningTasks.get(uploadId);
                task.cancel();
            }
        }
    }

    protected static Context getAppContext() {
        return appContext;
    }

    private static void initExecutor() {
        if (maxPoolSize <= 0) {
            maxPoolSize = Runtime.getRuntime().availableProcessors();
        }
        // Core size equals maximum size, so the pool is fixed. Without allowCoreThreadTimeOut,
        // idle threads are never ended by the keep-alive time.
        executor = new ThreadPoolExecutor(maxPoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, taskQueue);
    }
}
