/*
 * Wraps the shopping cart endpoints. Each method builds a Retrofit call from LeMallTVHttpClient
 * for LeMallShoppingCartAPI and runs it through requestLeMallTVSDkServer with a loading parameter.
 * It then unwraps the ResultModel for the caller's listener in one of four ways: pass the raw
 * model through, pass result or a status-coded failure, parse the first array element into
 * ShoppingCartEntity, or extract the item count. Transport failures are always forwarded
 * unchanged. Some methods take the activity for their loading parameter as an argument, and the
 * rest use the one given to the constructor.
 */
package com.le.lemall.tvsdk.service;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.le.lemall.framework.util.LMFramework_APPUtil;
import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.request.RequestAddActCart;
import com.le.lemall.tvsdk.entity.request.RequestAddCart;
import com.le.lemall.tvsdk.entity.request.RequestBuyNowAddCart;
import com.le.lemall.tvsdk.entity.request.RequestDeleteCartItem;
import com.le.lemall.tvsdk.entity.request.RequestItemCount;
import com.le.lemall.tvsdk.entity.request.RequestUpdateCartItem;
import com.le.lemall.tvsdk.entity.request.RequestUpdateItemStatus;
import com.le.lemall.tvsdk.entity.request.RequestViewBuyNowCart;
import com.le.lemall.tvsdk.entity.request.RequestViewCart;
import com.le.lemall.tvsdk.entity.response.ShoppingCartEntity;
import com.le.lemall.tvsdk.http.LeMallTVHttpClient;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.http.netapi.LeMallShoppingCartAPI;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ShoppingCartService extends BaseService {

    /**
     * Activity used for the loading parameters of the methods that take no activity argument.
     */
    private Activity mActivity;


    public ShoppingCartService(Activity activity) {

        mActivity = activity;
    }

    /**
     * 特卖活动添加进购物车
     */
    public void addActCart(Activity activity, RequestAddActCart data, final LeMallTVSDKNetCallBack listener) {

        // Each field of the request is copied under its own key, and null values are put as they
        // are. The call is built with false as the client flag, unlike the true used by most other
        // methods here.
        HashMap<String, String> params = new HashMap<>();
        params.put("rushId", data.getRushId());
        params.put("pid", data.getPid());
        params.put("timestamp", data.getTimestamp());
        params.put("cpsid", data.getCpsid());
        params.put("rs", data.getRs());
        params.put("sso_tk", data.getSso_tk());
        params.put("ssouid", data.getSsouid());
        Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(false, LeMallShoppingCartAPI.class).addActCart(params);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(activity), call, new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onSuccess(ResultModel data) {

                // The raw ResultModel is forwarded whatever its status, so the caller must check
                // status and message itself.
                listener.onSuccess(data);

            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
                listener.onFailure(code, msg, throwable);
            }
        });


    }


    /**
     * 向购物车列表添加商品
     *
     * @param data     1.添加自定义商品
     *                 2.添加自动商品
     */
    public void addCart(Activity activity, RequestAddCart data, final LeMallTVSDKNetCallBack listener) {


        // The request object is passed to the API as it is, unlike addActCart, which flattens its
        // request into a map.
        Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true, LeMallShoppingCartAPI.class).addCart(data);

        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(activity), call, new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onSuccess(ResultModel data) {

                if (data.status.equals("200")) {

                    // Only the result part of the response is forwarded on success.
                    listener.onSuccess(data.result);
                } else {
                    // Unlike the methods below, which use code 3, the failure code is the server
                    // status parsed as an int; for example "500" becomes 500.
                    listener.onFailure(Integer.parseInt(data.status), data.message, null);
                }

            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
                listener.onFailure(code, msg, throwable);
            }
        });


    }


    /**
     * 直接购买加入购物车
     */
    public void buyNowAddCart(Activity activity, RequestBuyNowAddCart data, final LeMallTVSDKNetCallBack listener) {
        Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true, LeMallShoppingCartAPI.class).buyNowAddCart(data);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(activity), call, new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onSuccess(ResultModel data) {
                // Same unwrapping as addCart: result on "200", otherwise the parsed status as the
                // failure code.
                if (data.status.equals("200")) {

                    listener.onSuccess(data.result);
                } else {
                    listener.onFailure(Integer.parseInt(data.status), data.message, null);
                }

            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
                listener.onFailure(code, msg, throwable);
            }
        });

    }


    /**
     * 删除购物车数据
     */
    public void deleteCartItem(RequestDeleteCartItem data, final LeMallTVSDKNetCallBack listener) {
        Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true, LeMallShoppingCartAPI.class).deleteCartItem(data);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(mActivity), call, new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onSuccess(ResultModel data) {

                if (data.status.equals("200")) {

                    // Cart-changing responses carry an array, and only its first element is
                    // parsed. An empty array yields a new, empty ShoppingCartEntity, so the
                    // listener gets a non-null entity on every "200".
                    JSONArray array = (JSONArray) data.result;
                    ShoppingCartEntity entity;
                    if (array.size() > 0) {
                        String json = array.get(0).toString();
                        entity = JSON.parseObject(json, ShoppingCartEntity.class);

                    } else {

                        entity = new ShoppingCartEntity();
                    }


                    listener.onSuccess(entity);
                } else {
                    listener.onFailure(3, data.message, null);
                }

            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
                listener.onFailure(code, msg, throwable);
            }
        });


    }


    /**
     * 获取购物车数量
     */
    public void getItemCount(final LeMallTVSDKNetCallBack listener) {

        RequestItemCount data = new RequestItemCount();
        // The device code is the only request field set here.
        data.setDeviceid(LMFramework_APPUtil.getDeviceCode());
        Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true, LeMallShoppingCartAPI.class).getItemCount(data);


        // This request uses the not-shown loading parameter, like the two view requests.
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNotShowParam(mActivity), call, new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onSuccess(ResultModel data) {
                if (data.status.equals("200")) {
                    JSONObject result = (JSONObject) data.result;
                    // cartItemCount must be present and held as Integer, because the value is cast
                    // and unboxed; the listener receives it as a boxed int.
                    int count = ((Integer) result.get("cartItemCount")).intValue();

                    listener.onSuccess(count);
                } else {
                    listener.onFailure(3, data.message, null);

                }
            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
                listener.onFailure(code, msg, throwable);
            }
        });


    }

    /**
     * 请求指定内容的URL
     */
    public void loadSpecifiedUrl(Activity activity, String url, final LeMallTVSDKNetCallBack listener) {

        // The given URL is passed to the API's specifyUrl call, with false as the client flag.
        Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(false, LeMallShoppingCartAPI.class).specifyUrl(url);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(activity), call, new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onSuccess(ResultModel data) {

                    // As in addActCart, the raw model is forwarded without checking status.
                    listener.onSuccess(data);


            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
                listener.onFailure(code, msg, throwable);
            }
        });


    }

    /**
     * 修改购物车数据
     */
    public void updateCartItem(RequestUpdateCartItem data, final LeMallTVSDKNetCallBack listener) {
        // Follows the same array unwrapping as deleteCartItem, so the listener receives the
        // updated cart, or an empty entity if the array is empty.
        Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true, LeMallShoppingCartAPI.class).updateCartItem(data);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(mActivity), call, new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onSuccess(ResultModel data) {
                ShoppingCartEntity entity;
                if (data.status.equals("200")) {

                    JSONArray array = (JSONArray) data.result;
                    if (array.size() > 0) {
                        String json = array.get(0).toString();
                        entity = JSON.parseObject(json, ShoppingCartEntity.class);

                    } else {

                        entity = new ShoppingCartEntity();
                    }
                    listener.onSuccess(entity);
                } else {
                    listener.onFailure(3, data.message, null);
                }


            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
                listener.onFailure(code, msg, throwable);
            }
        });

    }

    /**
     * 购物车的列表的商品选择
     */
    public void updateItemStatus(RequestUpdateItemStatus data, final LeMallTVSDKNetCallBack listener) {
        // Changes the selection state of cart items. The reply is unwrapped like deleteCartItem,
        // so a "200" always yields a ShoppingCartEntity.
        Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true, LeMallShoppingCartAPI.class).updateItemStatus(data);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(mActivity), call, new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onSuccess(ResultModel data) {
                ShoppingCartEntity entity;
                if (data.status.equals("200")) {
                    JSONArray array = (JSONArray) data.result;
                    if (array.size() > 0) {
                        String json = array.get(0).toString();
                        entity = JSON.parseObject(json, ShoppingCartEntity.class);

                    } else {

                        entity = new ShoppingCartEntity();
                    }
                    listener.onSuccess(entity);
                } else {
                    listener.onFailure(3, data.message, null);
                }


            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
                listener.onFailure(code, msg, throwable);
            }
        });

    }

    /**
     * 获取购买商品列表的详细的信息
     *
     * @param data     3.获取购买的商品信息
     */
    public void viewBuyNowCart(RequestViewBuyNowCart data, final LeMallTVSDKNetCallBack listener) {
        // Fetches the items for a direct purchase. Only the first element of the returned array is
        // parsed, and an empty array yields an empty entity.
        Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true, LeMallShoppingCartAPI.class).viewBuyNowCart(data);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNotShowParam(mActivity), call, new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onSuccess(ResultModel data) {

                ShoppingCartEntity entity;
                if (data.status.equals("200")) {

                    JSONArray array = (JSONArray) data.result;
                    if (array.size() > 0) {
                        String json = array.get(0).toString();
                        entity = JSON.parseObject(json, ShoppingCartEntity.class);

                    } else {

                        entity = new ShoppingCartEntity();
                    }
                    listener.onSuccess(entity);
                } else {
                    listener.onFailure(3, data.message, null);
                }


            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
                listener.onFailure(code, msg, throwable);
            }
        });

    }

    /**
     * 获取购买商品列表的详细的信息  全部储存的购物车的列表
     *
     * @param data     2.获取购物车内的商品信息
     */
    public void viewCart(RequestViewCart data, final LeMallTVSDKNetCallBack listener) {
        // Fetches the whole stored cart with the same first-element unwrapping. Any status other
        // than "200" is reported as code 3 with the server message.
        Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true, LeMallShoppingCartAPI.class).viewCart(data);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNotShowParam(mActivity), call, new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onSuccess(ResultModel data) {
                ShoppingCartEntity entity;
                if (data.status.equals("200")) {

                    JSONArray array = (JSONArray) data.result;
                    if (array.size() > 0) {
                        String json = array.get(0).toString();
                        entity = JSON.parseObject(json, ShoppingCartEntity.class);

                    } else {

                        entity = new ShoppingCartEntity();
                    }
                    listener.onSuccess(entity);
                } else {
                    listener.onFailure(3, data.message, null);
                }


            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
                listener.onFailure(code, msg, throwable);
            }
        });

    }
}
