/*
 * Declares the Retrofit calls for the selection page: flash-sale activity data from an HTTPS
 * activity host, and featured products from the product host. Each call posts its own request
 * object and returns a raw body.
 */
package com.le.lemall.tvsdk.http.netapi;

import com.le.lemall.tvsdk.entity.request.RequestHotData;
import com.le.lemall.tvsdk.entity.request.RequestRushInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LeMallSelectionAPI {

    /**
     * 获取秒杀活动数据
     */
    @POST("https://activity-secure.shop.example/tv/api/query/getRushInfo.json")
    Call<ResponseBody> getRushInfo(@Body RequestRushInfo requestRushInfo);

    /**
     * 优选数据
     */
    @POST("http://product.shop.example/tv/api/query/getHotData.json")
    Call<ResponseBody> getHotData(@Body RequestHotData requestHotData);
}
