/*
 * Declares the Retrofit calls behind the cart: adding items normally or through buy-now, listing
 * either cart, counting items, editing items or their selected state, and deleting items. Most
 * methods post a request object as the body. Two are GETs: one goes to a caller-supplied URL and
 * one sends query parameters to a rush endpoint. Every call returns a raw ResponseBody that the
 * caller must parse.
 */
package com.le.lemall.tvsdk.http.netapi;

import com.le.lemall.tvsdk.entity.request.RequestAddCart;
import com.le.lemall.tvsdk.entity.request.RequestBuyNowAddCart;
import com.le.lemall.tvsdk.entity.request.RequestDeleteCartItem;
import com.le.lemall.tvsdk.entity.request.RequestItemCount;
import com.le.lemall.tvsdk.entity.request.RequestUpdateCartItem;
import com.le.lemall.tvsdk.entity.request.RequestUpdateItemStatus;
import com.le.lemall.tvsdk.entity.request.RequestViewBuyNowCart;
import com.le.lemall.tvsdk.entity.request.RequestViewCart;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface LeMallShoppingCartAPI {

    /**
     * 加入购物车
     */
    @POST("http://cart.shop.example/tv/api/insert/addCart.json")
    Call<ResponseBody> addCart(@Body RequestAddCart requestAddCart);

    /**
     * 立即购买
     */
    @POST("http://cart.shop.example/tv/api/insert/quickAddCart.json")
    Call<ResponseBody> buyNowAddCart(@Body RequestBuyNowAddCart requestBuyNowAddCart);

    /**
     * The annotation has no path, so the url argument supplies the whole target. It must be
     * absolute or resolvable against the Retrofit base URL, and it is chosen per call.
     */
    @GET
    Call<ResponseBody> specifyUrl(
            @Url String url);

    /**
     * Each map entry is sent as one URL-encoded query parameter on a GET to the rush endpoint. The
     * map's contents alone decide what the server receives.
     */
    @GET("http://g.shop.example/v4/api/web/rush.json")
    Call<ResponseBody> addActCart(@QueryMap HashMap<String, String> map);

    /**
     * 获取购物车列表
     */
    @POST("http://cart.shop.example/tv/api/query/viewCart.json")
    Call<ResponseBody> viewCart(@Body RequestViewCart requestViewCart);

    /**
     * 立即购买列表
     */
    @POST("http://cart.shop.example/tv/api/query/quickViewCart.json")
    Call<ResponseBody> viewBuyNowCart(@Body RequestViewBuyNowCart requestViewBuyNowCart);

    /**
     * 购物车数量统计
     */
    @POST("http://cart.shop.example/tv/api/query/getItemCount.json")
    Call<ResponseBody> getItemCount(@Body RequestItemCount requestItemCount);

    /**
     * 编辑购物车商品
     */
    @POST("http://cart.shop.example/tv/api/update/updateCartItem.json")
    Call<ResponseBody> updateCartItem(@Body RequestUpdateCartItem requestUpdateCartItem);

    /**
     * 更新购物车单品选中状态
     */
    @POST("http://cart.shop.example/tv/api/update/updateItemStatus.json")
    Call<ResponseBody> updateItemStatus(@Body RequestUpdateItemStatus requestUpdateItemStatus);

    /**
     * 删除购物车商品
     */
    @POST("http://cart.shop.example/tv/api/delete/deleteCartItem.json")
    Call<ResponseBody> deleteCartItem(@Body RequestDeleteCartItem requestDeleteCartItem);

}
