package com.letv.loginsdk.impl;

import com.letv.loginsdk.exception.NetworkException;
import com.letv.loginsdk.network.NetworkManager;
import com.letv.loginsdk.network.RequestApi;

import retrofit2.Response;

/**
 * Shares one RequestApi, built from the NetworkManager's Retrofit, with all request classes.
 */
public class BaseImpl {
    public RequestApi sdkApi;
    public BaseImpl(){
        // Each new instance creates its own API proxy from the shared Retrofit.
        sdkApi = NetworkManager.getInstance().getRetrofit().create(RequestApi.class);
    }

    /** The failure for a reply with no body, such as an HTTP error status. */
    protected static NetworkException httpError(Response<?> response) {
        return new NetworkException(response.message(), String.valueOf(response.code()));
    }
}
