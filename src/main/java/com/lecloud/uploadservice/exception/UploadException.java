package com.lecloud.uploadservice.exception;

/**
 * Base of the reasons an upload stops.
 */
public class UploadException extends Exception {
    public UploadException() {
    }

    /**
     * The message is what getMessage returns, e.g. for an exception carried in an ERROR status.
     */
    public UploadException(String message) {
        super(message);
    }
}
