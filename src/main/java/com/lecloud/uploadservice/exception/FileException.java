/*
 * Upload failure concerning a file, described by the given message.
 */
package com.lecloud.uploadservice.exception;

public class FileException extends UploadException {

    public FileException(String message) {
        super(message);
    }
}
