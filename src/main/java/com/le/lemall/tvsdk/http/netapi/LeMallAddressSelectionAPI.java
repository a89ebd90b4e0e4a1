/*
 * Declares the Retrofit calls for address selection. One sends an empty POST to fetch the address
 * list. The other posts a freight request to get the shipping fee, returned as a raw body.
 */
package com.le.lemall.tvsdk.http.netapi;

import com.le.lemall.tvsdk.entity.request.RequestFreightMoney;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LeMallAddressSelectionAPI {

    /**
     * 地址选择 获取地址列表
     */
    @POST("http://address.shop.example/tv/api/query/getAddressList.json")
    Call<ResponseBody> getAddressList();

    /**
     * 获取运费金额
     */
    @POST("http://address.shop.example/tv/api/query/getFreightMoney.json")
    Call<ResponseBody> getFreightMoney(@Body RequestFreightMoney requestFreightMoney);
}
