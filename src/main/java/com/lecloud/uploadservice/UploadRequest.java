package com.lecloud.uploadservice;

import android.content.Intent;

/**
 * Starts the upload of one file to a URL under the given id; its status goes to the listener.
 */
public class UploadRequest {
    public static void startUpload(String uploadId, String url, String file, UploadListener listener) {
        Intent intent = new Intent(UploadService.getUploadAction());
        intent.putExtra("taskClass", UploadTask.class.getName());
        intent.putExtra("id", uploadId);
        intent.putExtra("url", url);
        intent.putExtra("file", file);
        // The listener is registered before the task starts, so the first status cannot arrive
        // while no listener exists for the id.
        UploadService.registerListener(uploadId, listener);
        UploadService.startUploadTask(intent);
    }
}
