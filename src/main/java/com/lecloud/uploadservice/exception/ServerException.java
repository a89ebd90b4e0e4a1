/*
 * Upload failure on the server side, described by the given message.
 */
package com.lecloud.uploadservice.exception;

public class ServerException extends UploadException {

    public ServerException(String message) {
        super(message);
    }
}
