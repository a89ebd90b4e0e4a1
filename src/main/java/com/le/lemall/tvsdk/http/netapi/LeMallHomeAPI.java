/*
 * Declares one Retrofit call that posts the home-page request object and returns the raw response
 * body for the caller to parse.
 */
package com.le.lemall.tvsdk.http.netapi;

import com.le.lemall.tvsdk.entity.request.RequestHomeEntity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LeMallHomeAPI {

    /**
     * 获取首页数据
     */
    @POST("http://home.shop.example/tv/api/query/getAdv.json")
    Call<ResponseBody> getHomeData(@Body RequestHomeEntity requestHomeEntity);

}
