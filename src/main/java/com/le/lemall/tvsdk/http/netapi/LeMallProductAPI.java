/*
 * Declares the Retrofit call that posts a RequestProductDetail and returns the product detail as a
 * raw, unparsed response body.
 */
package com.le.lemall.tvsdk.http.netapi;

import com.le.lemall.tvsdk.entity.request.RequestProductDetail;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LeMallProductAPI {

    @POST("http://product.shop.example/tv/api/query/v2/getProDetail.json")
    Call<ResponseBody> getProDetails(@Body RequestProductDetail productDetail);

}
