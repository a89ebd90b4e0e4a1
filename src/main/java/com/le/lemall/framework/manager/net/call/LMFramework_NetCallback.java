package com.le.lemall.framework.manager.net.call;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Callback of a request whose status is checked by the caller: the result node on "200", else a failure.
 */
public interface LMFramework_NetCallback {

    /**
     * Called only for status "200"; any other status goes to onFailure.
     */
    void onSuccess(Object result, Response<ResponseBody> response);

    void onFailure(Throwable throwable);
}
