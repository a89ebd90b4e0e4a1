package com.letv.loginsdk.exception;

/**
 * A reply whose status is not 1: the server's message and error code.
 */
public class NetworkException extends Exception {
    private final String errorCode;

    /**
     * Either value may be null; nothing here checks them.
     */
    public NetworkException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
