package com.braroto.cmf.log;

import com.lecloud.uploadservice.UploadListener;

/**
 * One log report: who asked (internal or the app), its parameters and description, its upload id
 * and listener.
 */
public class LogReportRequest {
    public final boolean internal;
    public final String params;
    public final String description;
    public final String uploadId;
    public final UploadListener listener;
    /**
     * Volatile so that a cancel() made on one thread is seen by isCancelled() on another.
     */
    private volatile boolean cancelled;

    public LogReportRequest(boolean internal, String params, String description, String uploadId,
            UploadListener listener) {
        this.internal = internal;
        this.params = params;
        this.description = description;
        this.uploadId = uploadId;
        this.listener = listener;
    }

    /**
     * This only sets a flag. LogReportTask checks it once, before zipping, so a later cancel does
     * not stop a report already under way.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
