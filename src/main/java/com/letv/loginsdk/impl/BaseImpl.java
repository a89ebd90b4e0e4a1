package com.letv.loginsdk.impl;

import com.letv.loginsdk.network.NetworkManager;
import com.letv.loginsdk.network.RequestApi;

/**
 * Shares one RequestApi, built from the NetworkManager's Retrofit, with all request classes.
 */
public class BaseImpl {
    public RequestApi sdkApi;
    public BaseImpl(){
        // Each new instance creates its own API proxy from the shared Retrofit.
        sdkApi = NetworkManager.getInstance().getRetrofit().create(RequestApi.class);
    }
}
