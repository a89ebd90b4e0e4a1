/*
 * Fetches the order list for a RequestOrderList. The raw ResultModel goes to the listener on
 * STATUS_OK; any other status becomes code 3 with the server message. Unlike the other services,
 * it takes the LoadingParam from the caller, so the caller chooses how loading is shown.
 */
package com.le.lemall.tvsdk.service;

import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.request.RequestOrderList;
import com.le.lemall.tvsdk.http.LeMallTVHttpClient;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.http.netapi.LeMallOrderListAPI;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class OrderListService extends BaseService {

	/**
	 * loadingParam is passed to LeMallTVHttpClient unchanged; building it, for example with
	 * getNotShowParam, is the caller's job.
	 */
	public void getList(LoadingParam loadingParam, RequestOrderList requestOrderList, final LeMallTVSDKNetCallBack listener){
		Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallOrderListAPI.class).getList(requestOrderList);
		LeMallTVHttpClient.requestLeMallTVSDkServer(loadingParam,call,new LeMallTVSDKNetCallBack<ResultModel>() {
			@Override
			public void onFailure(int errorCode, String msg, Throwable e) {
				listener.onFailure(errorCode,msg,e);
			}

			@Override
			public void onSuccess(ResultModel response) {
				if (response.status.equals(STATUS_OK)) {
					listener.onSuccess(response);
				} else {
					listener.onFailure(3,response.message,new Throwable(response.message));
				}
			}
		});
	}
}
