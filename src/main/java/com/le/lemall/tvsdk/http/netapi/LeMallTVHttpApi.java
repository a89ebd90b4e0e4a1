/*
 * Declares the login calls: a GET whose query map carries third-party login parameters, and a
 * parameterless GET that creates a guest session.
 */
package com.le.lemall.tvsdk.http.netapi;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface LeMallTVHttpApi {

    @GET("http://auth.shop.example/api/web/query/leTVPhoneThirdPartyLogin.json")
    Call<ResponseBody> login(@QueryMap HashMap<String, String> params);

    /**
     * The query flag is fixed in the annotation, so every guest-session request sends it.
     */
    @GET("http://auth.shop.example/api/list/generateSession.json?IS_PHONE=1")
    Call<ResponseBody> loginGuest();
}
