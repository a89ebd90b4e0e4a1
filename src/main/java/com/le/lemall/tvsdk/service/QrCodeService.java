/*
 * Asks the server, through the QR-code API, for a QR link and for the address or invoice data that
 * a QR scan produced. Each of the three methods builds a Retrofit call and runs it with no loading
 * indicator shown. On status "200" it forwards the raw ResultModel; any other status becomes error
 * code 3 with a Throwable holding the server message. Transport failures pass through with their
 * original code.
 */
package com.le.lemall.tvsdk.service;

import android.app.Activity;

import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.request.RequestQrCodeLink;
import com.le.lemall.tvsdk.entity.request.RequestQrCodeResult;
import com.le.lemall.tvsdk.http.LeMallTVHttpClient;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.http.netapi.LeMallQrCodeAPI;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class QrCodeService extends BaseService {

    /**
     * 获取二维码结果，返回收货地址
     *
     * @param activity
     * @param key
     */
    public void getAddressResult(Activity activity, String key, final LeMallTVSDKNetCallBack mCallBack) {
        LeMallQrCodeAPI leMallQrCodeAPI = LeMallTVHttpClient.getLeMallTVHttpClient(true, LeMallQrCodeAPI.class);
        // The key is wrapped in RequestQrCodeResult; the invoice lookup uses the same request
        // type.
        Call<ResponseBody> responseBodyCall = leMallQrCodeAPI.getAddressResult(new RequestQrCodeResult(key));
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNotShowParam(activity), responseBodyCall, new LeMallTVSDKNetCallBack<ResultModel>() {


            @Override
            public void onFailure(int errorCode, String errorMessage, Throwable throwable) {
                mCallBack.onFailure(errorCode, errorMessage, throwable);

            }

            @Override
            public void onSuccess(ResultModel o) {
                if (o.status.equals("200")) {
                    // The whole ResultModel is passed on unparsed, so the caller must extract the
                    // payload from it.
                    mCallBack.onSuccess(o);
                } else {
                    // The failure carries a Throwable built from the message, so callers get a
                    // non-null throwable for server-side errors.
                    mCallBack.onFailure(3, o.message, new Throwable(o.message));
                }

            }
        });
    }

    /**
     * 获取二维码结果，返回发票信息
     *
     * @param activity
     * @param key
     */
    public void getInvoinceResult(Activity activity, String key, final LeMallTVSDKNetCallBack mCallBack) {
        LeMallQrCodeAPI leMallQrCodeAPI = LeMallTVHttpClient.getLeMallTVHttpClient(true, LeMallQrCodeAPI.class);
        Call<ResponseBody> responseBodyCall = leMallQrCodeAPI.getInvoinceResult(new RequestQrCodeResult(key));
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNotShowParam(activity), responseBodyCall, new LeMallTVSDKNetCallBack<ResultModel>() {


            @Override
            public void onFailure(int errorCode, String errorMessage, Throwable throwable) {
                mCallBack.onFailure(errorCode, errorMessage, throwable);

            }

            @Override
            public void onSuccess(ResultModel o) {
                if (o.status.equals("200")) {
                    mCallBack.onSuccess(o);
                } else {
                    mCallBack.onFailure(3, o.message, new Throwable(o.message));
                }

            }
        });
    }


    /**
     * Requests a QR link described by qrCodeLink; the response is handled like the two result
     * lookups.
     */
    public void getQrCode(Activity activity, RequestQrCodeLink qrCodeLink, final LeMallTVSDKNetCallBack mCallBack) {
        LeMallQrCodeAPI leMallQrCodeAPI = LeMallTVHttpClient.getLeMallTVHttpClient(true, LeMallQrCodeAPI.class);
        Call<ResponseBody> responseBodyCall = leMallQrCodeAPI.getLink(qrCodeLink);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNotShowParam(activity), responseBodyCall, new LeMallTVSDKNetCallBack<ResultModel>() {


            @Override
            public void onFailure(int errorCode, String errorMessage, Throwable throwable) {
                mCallBack.onFailure(errorCode, errorMessage, throwable);

            }

            @Override
            public void onSuccess(ResultModel o) {
                if (o.status.equals("200")) {
                    mCallBack.onSuccess(o);
                } else {
                    mCallBack.onFailure(3, o.message, new Throwable(o.message));
                }

            }
        });
    }
}
