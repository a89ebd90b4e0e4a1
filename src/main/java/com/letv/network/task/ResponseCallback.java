package com.letv.network.task;

/**
 * Result of an {@link HttpRequest}, delivered on the main thread. code 1000 is success and obj
 * holds the parsed result; any other code is a failure and msg may tell why.
 */
public interface ResponseCallback {
    /**
     * HttpRequest always passes an empty tag.
     */
    void onResult(int code, String msg, String tag, Object obj);
}
