package com.lecloud.uploadservice.transport;

import com.lecloud.uploadservice.CdeServerResponse;
import com.lecloud.uploadservice.UploadTask;

import java.io.File;

/**
 * Sends an upload's file to its server, telling the task of each chunk written.
 */
public interface Transport {
    /**
     * Implementations must call task.onBytesWritten for each chunk so that progress and cancel
     * work, and must let its CancelException pass out.
     */
    CdeServerResponse upload(UploadTask task, String url, File file) throws Exception;
}
