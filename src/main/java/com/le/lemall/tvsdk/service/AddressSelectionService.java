/*
 * Wraps two address-selection requests, the saved address list and the freight amount for a
 * RequestFreightMoney, behind the listener callback. Both use the not-shown loading parameter
 * built from the activity given to the constructor. Transport failures are forwarded unchanged; a
 * status other than STATUS_OK becomes failure code 3 with the server message.
 */
package com.le.lemall.tvsdk.service;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.le.lemall.tvsdk.entity.FreightMoneyEntity;
import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.request.RequestFreightMoney;
import com.le.lemall.tvsdk.http.LeMallTVHttpClient;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.http.netapi.LeMallAddressSelectionAPI;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AddressSelectionService extends BaseService {

    private Activity mActivity;
    
    public AddressSelectionService(Activity activity){
        mActivity = activity;
    }

    public void getList(final LeMallTVSDKNetCallBack listener) {
        Call<ResponseBody> responseBodyCall = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallAddressSelectionAPI.class).getAddressList();
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNotShowParam(mActivity),responseBodyCall,new LeMallTVSDKNetCallBack<ResultModel>() {

            @Override
            public void onFailure(int errorCode, String msg, Throwable e) {
                listener.onFailure(errorCode,msg,e);
            }

            @Override
            public void onSuccess(ResultModel response) {
                if (response.status.equals(STATUS_OK)) {
                    // Hands the whole ResultModel to the caller, which must parse the address list
                    // itself.
                    listener.onSuccess(response);
                } else {
                    // Unlike getFreightMoney, a Throwable carrying the server message is passed,
                    // so e is non-null for this rejection.
                    listener.onFailure(3,response.message,new Throwable(response.message));
                }
            }
        });
    }
    public void getFreightMoney(RequestFreightMoney requestFreightMoney, final LeMallTVSDKNetCallBack listener){
        Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallAddressSelectionAPI.class).getFreightMoney(requestFreightMoney);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNotShowParam(mActivity),call,new LeMallTVSDKNetCallBack<ResultModel>() {

            @Override
            public void onFailure(int errorCode, String msg, Throwable e) {
                listener.onFailure(errorCode,msg,e);
            }

            @Override
            public void onSuccess(ResultModel response) {
                if (response.status.equals(STATUS_OK)) {
                    // The result must be a JSON object for this cast; its text is reparsed into
                    // FreightMoneyEntity, which is what the listener receives.
                    JSONObject json = (JSONObject) response.result;
                    FreightMoneyEntity codeEntity = JSON.parseObject(json.toString(), FreightMoneyEntity.class);
                    listener.onSuccess(codeEntity);
                } else {
                    listener.onFailure(3,response.message,null);
                }
            }
        });
    }

}
