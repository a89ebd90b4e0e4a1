/*
 * Signals that an upload stopped because it was cancelled, without a message.
 */
package com.lecloud.uploadservice.exception;

public class CancelException extends UploadException {
}
