/*
 * Declares the Retrofit calls for QR-code flows. One fetches the code link, and two read the
 * result of an address or invoice change using the same RequestQrCodeResult type.
 */
package com.le.lemall.tvsdk.http.netapi;

import com.le.lemall.tvsdk.entity.request.RequestQrCodeLink;
import com.le.lemall.tvsdk.entity.request.RequestQrCodeResult;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LeMallQrCodeAPI {

    /**
     * 获取二维码
     */
    @POST("http://address.shop.example/tv/api/query/getQRcode.json")
    Call<ResponseBody> getLink(@Body RequestQrCodeLink requestQrCodeLink);

    /**
     * 地址Tag
     */
    @POST("http://address.shop.example/tv/api/query/getModifyResult.json")
    Call<ResponseBody> getAddressResult(@Body RequestQrCodeResult requestQrCodeResult);

    /**
     * Takes the same request type as getAddressResult; only the endpoint differs, so the caller
     * picks the method by which change it is waiting on.
     */
    @POST("http://address.shop.example/tv/api/query/getInvoiceResult.json")
    Call<ResponseBody> getInvoinceResult(@Body RequestQrCodeResult requestQrCodeResult);
}
