/*
 * Thin wrappers for the order-detail endpoints: cancel reasons, cancellation, tracking, order
 * detail, address and invoice updates, and delivery confirmation. Each method builds a Retrofit
 * call from LeMallOrderDetailAPI and runs it through LeMallTVHttpClient, with a loading parameter
 * built from the activity passed in. The outcome goes to the caller's listener. On STATUS_OK the
 * whole ResultModel is delivered unparsed. Any other status becomes failure code 3 with a
 * Throwable wrapping the server message, while transport failures pass through unchanged. The
 * class holds no fields, so each call stands on its own.
 */
package com.le.lemall.tvsdk.service;

import android.app.Activity;

import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.request.RequestOrderCancel;
import com.le.lemall.tvsdk.entity.request.RequestOrderConfirmDelivery;
import com.le.lemall.tvsdk.entity.request.RequestOrderDetail;
import com.le.lemall.tvsdk.entity.request.RequestOrderTracking;
import com.le.lemall.tvsdk.entity.request.RequestOrderdetailUpdateAddress;
import com.le.lemall.tvsdk.entity.request.RequestOrderdetailUpdateInvoice;
import com.le.lemall.tvsdk.http.LeMallTVHttpClient;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.http.netapi.LeMallOrderDetailAPI;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class OrderDetailService extends BaseService {

	/**
	 * Sends no request body; the reasons stay inside the ResultModel the listener receives.
	 */
	public void getCancelReason(Activity activity, final LeMallTVSDKNetCallBack listener){
		Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallOrderDetailAPI.class).getCancelReason();
		LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(activity),call,new LeMallTVSDKNetCallBack<ResultModel>() {
			@Override
			public void onFailure(int errorCode, String msg, Throwable e) {
				listener.onFailure(errorCode,msg,e);
			}

			@Override
			public void onSuccess(ResultModel response) {
				if (response.status.equals(STATUS_OK)) {
					// Parsing is left to the caller, which gets the ResultModel itself.
					listener.onSuccess(response);
				} else {
					listener.onFailure(3,response.message,new Throwable(response.message));
				}
			}
		});
	}
	/**
	 * Posts the RequestOrderCancel through the API's getCancelOrder; the caller reads the outcome
	 * from the returned ResultModel.
	 */
	public void getCancelOrder(Activity activity, RequestOrderCancel requestOrderCancel, final LeMallTVSDKNetCallBack listener) {
		Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallOrderDetailAPI.class).getCancelOrder(requestOrderCancel);
		LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(activity),call,new LeMallTVSDKNetCallBack<ResultModel>() {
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

	/**
	 * Takes a RequestOrderTracking and calls getTrackingData; getOrderTracking below takes a
	 * RequestOrderDetail and calls a separate API method, and both deliver the raw ResultModel.
	 */
	public void getTrackingData(Activity activity, RequestOrderTracking requestOrderTracking, final LeMallTVSDKNetCallBack listener) {
		Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallOrderDetailAPI.class).getTrackingData(requestOrderTracking);
		LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(activity),call,new LeMallTVSDKNetCallBack<ResultModel>() {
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

    /**
     * Uses the API's getOrderTracking with a RequestOrderDetail, so it hits a different endpoint
     * from getTrackingData.
     */
    public void getOrderTracking(Activity activity,RequestOrderDetail requestOrderDetail, final LeMallTVSDKNetCallBack listener){
        Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallOrderDetailAPI.class).getOrderTracking(requestOrderDetail);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(activity),call,new LeMallTVSDKNetCallBack<ResultModel>() {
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

	/**
	 * The only method here using the not-shown loading parameter; all the others use the
	 * no-background one.
	 */
	public void getDetail(Activity activity, RequestOrderDetail requestOrderDetail, final LeMallTVSDKNetCallBack listener){
		Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallOrderDetailAPI.class).getDetail(requestOrderDetail);
		LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNotShowParam(activity),call,new LeMallTVSDKNetCallBack<ResultModel>() {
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

	/**
	 * Success means only that the server answered STATUS_OK; any updated data stays in the
	 * ResultModel for the caller to inspect.
	 */
	public void updateAddress(Activity activity, RequestOrderdetailUpdateAddress requestOrderdetailUpdateAddress, final LeMallTVSDKNetCallBack listener){
		Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallOrderDetailAPI.class).updateAddress(requestOrderdetailUpdateAddress);
		LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(activity),call,new LeMallTVSDKNetCallBack<ResultModel>() {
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

	/**
	 * Sends a RequestOrderdetailUpdateInvoice, held here under the name invoiceEntity; the reply
	 * is handled exactly as in updateAddress.
	 */
	public void updateInvoice(Activity activity, RequestOrderdetailUpdateInvoice invoiceEntity, final LeMallTVSDKNetCallBack listener){
		Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallOrderDetailAPI.class).updateInvoice(invoiceEntity);
		LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(activity),call,new LeMallTVSDKNetCallBack<ResultModel>() {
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
	/**
	 * Maps to the API's getOrderConfirmDelivery; the confirmation comes back as the unparsed
	 * ResultModel.
	 */
	public void getConfirmDelivery(Activity activity, RequestOrderConfirmDelivery requestOrderConfirmDelivery, final LeMallTVSDKNetCallBack listener){
		Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallOrderDetailAPI.class).getOrderConfirmDelivery(requestOrderConfirmDelivery);
		LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(activity),call,new LeMallTVSDKNetCallBack<ResultModel>() {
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
