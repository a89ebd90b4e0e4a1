package com.lecloud.uploadservice;

/**
 * Status of an upload, called on the upload's worker thread.
 */
public interface UploadListener {
    /**
     * These run on the worker thread, so any view updates must be posted to the main thread.
     */
    void onCancelled(String uploadId);

    void onCompleted(String uploadId);

    void onError(String uploadId, int errCode, String errMsg);

    void onProgress(String uploadId, int progress);

    void onGetHelpNumber(String uploadId, String helpNumber);
}
