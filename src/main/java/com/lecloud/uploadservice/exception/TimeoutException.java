/*
 * Upload failure signalling a timeout; it offers only the default constructor.
 */
package com.lecloud.uploadservice.exception;

public class TimeoutException extends UploadException {
}
