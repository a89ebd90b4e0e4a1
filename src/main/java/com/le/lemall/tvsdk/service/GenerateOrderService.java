/*
 * Issues the checkout requests: invoice list, arrival info, order generation and payment. Each
 * goes through LeMallTVHttpClient with a loading parameter built from the constructor's activity,
 * and each reports back through the caller's listener. Transport failures pass through unchanged,
 * and a status other than STATUS_OK becomes code 3 with the server message and a null Throwable.
 * On success the value differs per method: a parsed InvoiceListEntity, a list of UndeliverEntity,
 * the raw result object, or the payMentResult field. Only doPayment uses the no-background loading
 * parameter; the other three use the not-shown one.
 */
package com.le.lemall.tvsdk.service;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.request.RequestArrivalInfo;
import com.le.lemall.tvsdk.entity.request.RequestDoPayment;
import com.le.lemall.tvsdk.entity.request.RequestGenerateOrder;
import com.le.lemall.tvsdk.entity.response.InvoiceListEntity;
import com.le.lemall.tvsdk.entity.response.UndeliverEntity;
import com.le.lemall.tvsdk.http.LeMallTVHttpClient;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.http.netapi.LeMallOrderDetailAPI;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class GenerateOrderService extends BaseService {

    private Activity mActivity;

    public GenerateOrderService(Activity activity) {
        mActivity = activity;
    }

    public void getInvoiceList(final LeMallTVSDKNetCallBack listener) {
        Call<ResponseBody> responseBodyCall = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallOrderDetailAPI.class).getInvoiceList();
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNotShowParam(mActivity),responseBodyCall,new LeMallTVSDKNetCallBack<ResultModel>() {

            @Override
            public void onFailure(int errorCode, String msg, Throwable e) {
                listener.onFailure(errorCode,msg,e);
                // Logs after notifying the listener; e may be null, which prints as "null".
                Log.d("sss","getInvoiceList-->"+e);
            }

            @Override
            public void onSuccess(ResultModel response) {
                if (response.status.equals(STATUS_OK)) {
                    JSONObject jsonObject = (JSONObject) response.result;
                    // Round-trips the JSONObject through its text to map it onto
                    // InvoiceListEntity.
                    InvoiceListEntity invoiceListEntity = JSON.parseObject(jsonObject.toString(), InvoiceListEntity.class);
                    listener.onSuccess(invoiceListEntity);
                } else {
                    listener.onFailure(3,response.message,null);
                }
            }
        });
    }

    /**
     * The listener receives a List<UndeliverEntity> rather than an entity wrapping it.
     */
    public void getArrivalInfo(RequestArrivalInfo requestArrivalInfo, final LeMallTVSDKNetCallBack listener){
        Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallOrderDetailAPI.class).getArrivalInfo(requestArrivalInfo);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNotShowParam(mActivity),call,new LeMallTVSDKNetCallBack<ResultModel>() {

            @Override
            public void onFailure(int errorCode, String msg, Throwable e) {
                listener.onFailure(errorCode,msg,e);
            }

            @Override
            public void onSuccess(ResultModel response) {
                if (response.status.equals(STATUS_OK)) {
                    JSONObject jsonObject = (JSONObject) response.result;
                    // undeliverList must be present as a JSON value for the cast and parseArray;
                    // for example {"undeliverList":[{...},{...}]} yields a two-element list.
                    List<UndeliverEntity> codeEntity = JSON.parseArray(((JSON) jsonObject.get(
                    		"undeliverList")).toString(), UndeliverEntity.class);
                    listener.onSuccess(codeEntity);
                } else {
                    listener.onFailure(3,response.message,null);
                }
            }
        });
    }

    public void generateOrder(RequestGenerateOrder requestGenerateOrder, final LeMallTVSDKNetCallBack listener) {
        Call<ResponseBody> responseBodyCall = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallOrderDetailAPI.class).generateOrder(requestGenerateOrder);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNotShowParam(mActivity),responseBodyCall,new LeMallTVSDKNetCallBack<ResultModel>() {

            @Override
            public void onFailure(int errorCode, String msg, Throwable e) {
                listener.onFailure(errorCode,msg,e);
            }

            @Override
            public void onSuccess(ResultModel response) {
                if (response.status.equals(STATUS_OK)) {
                    // Passes response.result unparsed, so the caller decides what type to read it
                    // as.
                    listener.onSuccess(response.result);
                } else {
                    listener.onFailure(3,response.message,null);
                }
            }
        });
    }

    public void doPayment(RequestDoPayment requestDoPayment, final LeMallTVSDKNetCallBack listener) {
        Call<ResponseBody> responseBodyCall = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallOrderDetailAPI.class).doPayment(requestDoPayment);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(mActivity),responseBodyCall,new LeMallTVSDKNetCallBack<ResultModel>() {

            @Override
            public void onFailure(int errorCode, String msg, Throwable e) {
                listener.onFailure(errorCode,msg,e);
            }

            @Override
            public void onSuccess(ResultModel response) {
                if (response.status.equals(STATUS_OK)) {
                    JSONObject jsonObject = (JSONObject) response.result;
                    // Only the payMentResult entry reaches the listener; JSONObject.get returns
                    // null if the server leaves it out.
                    listener.onSuccess(jsonObject.get("payMentResult"));
                } else {
                    listener.onFailure(3,response.message,null);
                }
            }
        });
    }
}
