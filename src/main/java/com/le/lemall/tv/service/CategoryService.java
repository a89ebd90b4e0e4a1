/*
 * Wraps the three CategoryAPI requests in the SDK HTTP helper and adapts each reply for the
 * caller's listener. A transport failure is passed through unchanged. A reply whose status is not
 * "200" becomes a failure with code 3 and the server message. The two home listings hand over the
 * whole ResultModel, while the item list is first converted to a CategoryItemEntity.
 */
package com.le.lemall.tv.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.le.lemall.tv.entity.request.RequestCategoryItem;
import com.le.lemall.tv.entity.response.CategoryItemEntity;
import com.le.lemall.tv.netapi.CategoryAPI;
import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.http.LeMallTVHttpClient;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.service.BaseService;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 获取从分类的所有数据
 */
public class CategoryService extends BaseService {

//v2版本的从分类Service
    public void getListV2(final LoadingParam param, final LeMallTVSDKNetCallBack listener) {
        // Builds the v2 call from the Retrofit client and lets requestLeMallTVSDkServer run it.
        // The decoded ResultModel comes back to the inner callback, which decides between success
        // and failure.
        LeMallTVHttpClient.requestLeMallTVSDkServer(param, LeMallTVHttpClient.getLeMallTVHttpClient(true, CategoryAPI.class).getListV2(), new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onFailure(int errorNo, String strMsg, Throwable t) {
                listener.onFailure(errorNo, strMsg, t);
            }

            @Override
            public void onSuccess(ResultModel result) {
                // The status is compared as a string. For example, a reply with status "500" takes
                // the else branch and reaches the caller as onFailure(3, message,
                // Throwable(message)).
                if (result.status.equals("200")) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(3, result.message, new Throwable(result.message));
                }
            }
        });
    }
//v1版本的从分类Service
    public void getList(final LoadingParam param, final LeMallTVSDKNetCallBack listener) {
        // Same flow as getListV2, but it calls the v1 endpoint.
        LeMallTVHttpClient.requestLeMallTVSDkServer(param, LeMallTVHttpClient.getLeMallTVHttpClient(true, CategoryAPI.class).getList(), new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onFailure(int errorNo, String strMsg, Throwable t) {
                listener.onFailure(errorNo, strMsg, t);
            }

            @Override
            public void onSuccess(ResultModel result) {
                if (result.status.equals("200")) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(3, result.message, new Throwable(result.message));
                }
            }
        });
    }

    public void getCategoryItem(final LoadingParam param, RequestCategoryItem requestCategoryItem, final LeMallTVSDKNetCallBack listener) {
        // Unlike the two listings, this uses the one-argument client factory, and it sends
        // requestCategoryItem as the POST body.
        Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(CategoryAPI.class).getCategoryItemList(requestCategoryItem);
        LeMallTVHttpClient.requestLeMallTVSDkServer(param, call, new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onFailure(int errorNo, String strMsg, Throwable t) {
                listener.onFailure(errorNo, strMsg, t);
            }

            @Override
            public void onSuccess(ResultModel result) {
                if (result.status.equals("200")) {
                    // The payload must be a fastjson JSONObject. It is turned back into JSON text
                    // and parsed into CategoryItemEntity, so this caller gets a typed entity
                    // rather than the ResultModel.
                    CategoryItemEntity categoryItemEntity = JSON.parseObject(((JSONObject) result.result).toString(), CategoryItemEntity.class);
                    listener.onSuccess(categoryItemEntity);
                } else {
                    listener.onFailure(3, result.message, new Throwable(result.message));
                }
            }
        });

    }
}
