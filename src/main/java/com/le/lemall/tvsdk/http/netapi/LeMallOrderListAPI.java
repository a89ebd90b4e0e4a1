/*
 * Declares the Retrofit call that posts a RequestOrderList and returns the order list as a raw
 * response body.
 */
package com.le.lemall.tvsdk.http.netapi;

import com.le.lemall.tvsdk.entity.request.RequestOrderList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LeMallOrderListAPI {

    @POST("http://order.shop.example/tv/api/query/v2/getOrderList.json")
    Call<ResponseBody> getList(@Body RequestOrderList requestOrderList);

}
