/*
 * Receives a request's outcome: the parsed value, or the Throwable that failed it.
 */
package com.letv.loginsdk.callback;

public interface Callback<T> {
    void onSuccess(T t);
    void onFailure(Throwable throwable);
}
