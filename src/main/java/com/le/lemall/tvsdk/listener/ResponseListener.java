/*
 * Callback pair for an asynchronous request: the parsed result on success, or the Throwable that
 * ended it.
 */
package com.le.lemall.tvsdk.listener;

public interface ResponseListener<T> {
    void onSuccess(T response);

    void onFailure(Throwable t);
}
