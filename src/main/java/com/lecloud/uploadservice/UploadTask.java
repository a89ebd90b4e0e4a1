/*
 * Runs one upload on a worker thread. init fills params from the intent. run then checks the file,
 * hands it to the shared UploadService.transport and turns the outcome into a status broadcast.
 * Its finally block ends with UploadService.onTaskFinished. The transport calls onBytesWritten
 * after each chunk; that method counts bytes, throttles progress broadcasts and aborts with
 * CancelException once cancel has been called.
 */
package com.lecloud.uploadservice;

import android.content.Intent;

import com.lecloud.uploadservice.exception.CancelException;
import com.lecloud.uploadservice.exception.FileException;

import java.io.File;

/**
 * Uploads one file through UploadService.transport and reports its status (progress at most
 * every progressIntervalMillis, then completed, error or cancelled) to UploadService.
 */
public class UploadTask implements Runnable {
    protected Params params;
    /**
     * volatile so that a cancel from another thread is seen by the thread running the upload.
     */
    private volatile boolean cancelled;
    private long uploadedBytes;
    private long totalBytes;
    /**
     * Starts at 0, so the first written chunk normally passes the interval check and is reported.
     */
    private long lastProgressTime;

    /** What the upload intent names: the upload id, the server URL and the file. */
    public static class Params {
        private String id;
        private String url;
        private String file;

        public String getId() {
            return id;
        }
    }

    public UploadTask() {
    }

    /**
     * Must run before run(), which dereferences params; missing extras leave those fields null.
     */
    protected void init(Intent intent) {
        params = new Params();
        params.id = intent.getStringExtra("id");
        params.url = intent.getStringExtra("url");
        params.file = intent.getStringExtra("file");
    }

    public void setUploadedBytes(long uploadedBytes) {
        this.uploadedBytes = uploadedBytes;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Called by the transport after each chunk; stops the upload once it is cancelled. */
    public void onBytesWritten(int count) throws CancelException {
        if (cancelled) {
            throw new CancelException();
        }
        uploadedBytes += count;
        long now = System.currentTimeMillis();
        // Example: with a 1000 ms interval and chunks written 200 ms apart, about every fifth
        // chunk triggers a progress broadcast.
        if (now - lastProgressTime >= UploadService.progressIntervalMillis) {
            lastProgressTime = now;
            broadcast(BroadcastData.Status.IN_PROGRESS, null, null);
        }
    }

    @Override
    public void run() {
        try {
            File file = new File(params.file);
            if (!file.isFile()) {
                throw new FileException("no such file: " + params.file);
            }
            totalBytes = file.length();
            // Checked before the transport starts, so a task cancelled while it waited never opens
            // a connection.
            if (cancelled) {
                throw new CancelException();
            }
            // The transport's response is reported as COMPLETED whatever its content; judging it
            // with isSuccess is left to the receiver.
            broadcast(BroadcastData.Status.COMPLETED, null, UploadService.transport.upload(this, params.url, file));
        } catch (CancelException e) {
            broadcast(BroadcastData.Status.CANCELLED, null, null);
        } catch (Exception e) {
            broadcast(BroadcastData.Status.ERROR, e, null);
        } finally {
            UploadService.onTaskFinished(params.id);
        }
    }

    private void broadcast(BroadcastData.Status status, Exception e, CdeServerResponse response) {
        // Percent of bytes written, e.g. 3 MB of 12 MB gives 25; it stays 0 when the size is zero,
        // which also avoids dividing by zero.
        int progress = totalBytes > 0 ? (int) (uploadedBytes * 100 / totalBytes) : 0;
        Intent intent = new Intent(UploadService.getStatusAction());
        intent.putExtra("broadcastData", new BroadcastData(status, new UploadInfo(params.id, progress), e, response));
        UploadService.handleBroadcast(intent);
    }
}
