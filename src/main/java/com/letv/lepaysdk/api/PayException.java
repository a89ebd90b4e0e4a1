package com.letv.lepaysdk.api;

/**
 * A pay server request that could not be made or read.
 */
public class PayException extends Exception {

    public PayException(String message, Throwable cause) {
        super(message, cause);
    }
}
