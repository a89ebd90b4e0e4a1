/*
 * Declares the Retrofit POST endpoints for the home category listing (a legacy v1 form and a v2
 * form) and for a category item list, each returning the raw response body.
 */
package com.le.lemall.tv.netapi;

import com.le.lemall.tv.entity.request.RequestCategoryItem;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CategoryAPI {
    //v1版本
    @POST("http://catalog-legacy.shop.example/tv/api/query/getItemHome.json")
    Call<ResponseBody> getList();

    //v2版本
    @POST("https://catalog.shop.example/tv/api/query/v2/getItemHome.json")
    Call<ResponseBody> getListV2();

    @POST("https://catalog.shop.example/tv/api/query/getItemList.json")
    Call<ResponseBody> getCategoryItemList(@Body RequestCategoryItem request);
}
