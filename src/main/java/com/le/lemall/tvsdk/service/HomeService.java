/*
 * Loads home-screen data: posts a RequestHomeEntity through the home API and, when the status is
 * STATUS_OK, reparses the result object into a HomeEntity for the listener. No state is kept; the
 * activity is passed on each call and only feeds the not-shown loading parameter.
 */
package com.le.lemall.tvsdk.service;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.le.lemall.tvsdk.entity.HomeEntity;
import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.request.RequestHomeEntity;
import com.le.lemall.tvsdk.http.LeMallTVHttpClient;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.http.netapi.LeMallHomeAPI;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class HomeService extends BaseService {

    public void getHomeData(Activity activity, RequestHomeEntity requestHomeEntity, final LeMallTVSDKNetCallBack listener) {
        Call<ResponseBody> responseBodyCall = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallHomeAPI.class).getHomeData(requestHomeEntity);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNotShowParam(activity),responseBodyCall,new LeMallTVSDKNetCallBack<ResultModel>() {

            @Override
            public void onFailure(int errorCode, String msg, Throwable e) {
                listener.onFailure(errorCode,msg,e);
            }

            @Override
            public void onSuccess(ResultModel response) {
                if (response.status.equals(STATUS_OK)) {
                    // The result must be a JSON object; its text is reparsed into HomeEntity.
                    JSONObject json = (JSONObject) response.result;
                                        HomeEntity homeEntity = JSON.parseObject(json.toString(), HomeEntity.class);
                    listener.onSuccess(homeEntity);
                } else {
                    // A status other than STATUS_OK becomes code 3, with the server message also
                    // wrapped in a new Throwable.
                    listener.onFailure(3,response.message,new Throwable(response.message));
                }
            }
        });
    }
}
