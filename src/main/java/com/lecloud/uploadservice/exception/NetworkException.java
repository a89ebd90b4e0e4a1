package com.lecloud.uploadservice.exception;

/**
 * Thrown when no appropriate network interface or access point is available.
 */
public class NetworkException extends UploadException {
}
