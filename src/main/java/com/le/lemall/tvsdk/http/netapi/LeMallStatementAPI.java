/*
 * Declares a form-encoded payment call. orderId and appVersion go as form fields to the same
 * endpoint that LeMallOrderDetailAPI.doPayment posts a request body to.
 */
package com.le.lemall.tvsdk.http.netapi;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LeMallStatementAPI {

    /**
     * 支付
     */
    @FormUrlEncoded
    @POST("http://order.shop.example/api/service/tv/doPayment.json")
    Call<ResponseBody> doPayment(@Field("orderId") String orderId, @Field("appVersion") String appVersion);
}
