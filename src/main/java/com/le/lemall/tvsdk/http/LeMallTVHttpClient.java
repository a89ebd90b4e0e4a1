/*
 * Builds Retrofit service clients through the shared framework net manager with HttpInterceptor
 * attached, and sends calls asynchronously, turning raw response bodies into callbacks. The cookie
 * flag is set on the shared manager just before each build. requestLeMallTVSDkServer parses the
 * body into ResultModel, shows and dismisses a loading dialog, and reports failures with code 1
 * for transport errors, 2 for non-2xx replies and 3 for unusable data. requestLeMallTVServer
 * instead checks the JSON status for "200" and hands on only the result field.
 */
package com.le.lemall.tvsdk.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.le.lemall.framework.manager.net.LMFramework_NetManager;
import com.le.lemall.framework.manager.net.call.LMFramework_NetCallback;
import com.le.lemall.framework.util.LMFramework_Logger;
import com.le.lemall.tvsdk.LeMallTVSDKPlatform;
import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.http.interceptor.HttpInterceptor;
import com.le.lemall.tvsdk.view.CommonLoadingDialog;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求管理类,封装网络请求拦截器、cookie等
 */
public class LeMallTVHttpClient{

    protected static String TAG = LeMallTVHttpClient.class.getSimpleName();
    /**
     * One manager and one interceptor instance are shared by every client this class builds.
     */
    private static LMFramework_NetManager netManager = LMFramework_NetManager.getInstance();
    private static HttpInterceptor netInterceptor = new HttpInterceptor();

    private LeMallTVHttpClient() {
    }

    /**
     * 获取基础的网络客户端
     * @param <T>       网络请求接口类
     * @return          网络请求接口类对象
     */
    private static <T> T getBaseHttpClient(Class<T> services) {
        // Registers the shared interceptor before building, so requests made through the returned
        // service pass through HttpInterceptor.
        netManager.addHttpIntercept(netInterceptor);
        return netManager.buildLeMallNetClient(services);
    }

    /**
     * 获取基础的网络客户端
     * @param <T>       网络请求接口类
     * @return          网络请求接口类对象
     */
    public static <T> T getLeMallTVHttpClient(Class<T> services) {
        // Cookies are turned on by default for this overload.
        netManager.setCookie(true);
        return getBaseHttpClient(services);
    }

    /**
     * 获取基础的网络客户端
     * @param <T>       网络请求接口类
     * @return          网络请求接口类对象
     */
    public static <T> T getLeMallTVHttpClient(boolean cookie, Class<T> services) {
        // The caller's cookie choice is written to the shared manager just before the build.
        netManager.setCookie(cookie);
        return getBaseHttpClient(services);
    }

    /**
     * 发送网络请求，返回结果解析为ResultModel
     * @param param 请求dialog的参数
     * @param call 发送网络请求的接口类
     * @param callback 网络返回的回调
     */
    public static void requestLeMallTVSDkServer(final LoadingParam param, final Call<ResponseBody> call, final LeMallTVSDKNetCallBack callback) {
        // With a null callback nothing is enqueued and no request is sent.
        if (callback != null) {
            // The dialog is built even when it is not shown, so the dismiss calls below need no
            // check; param must not be null because isShowLoading is read from it.
            final CommonLoadingDialog loadingDialog = new CommonLoadingDialog(param);
            if (param.isShowLoading) {
                loadingDialog.show();
            }
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // isSuccessful covers HTTP 2xx only; any other code goes to the code 2
                        // branch.
                        if (response.isSuccessful()) { //请求成功
                            LMFramework_Logger.d(TAG, "------------------200----------------------");
                            String data = response.body().string();
                            LMFramework_Logger.d(TAG, data);
                            // An empty body is treated as bad data with code 3.
                            if (!TextUtils.isEmpty(data)) {
                                ResultModel resultModel = JSON.parseObject(data, ResultModel.class);
                                // A body that parses but has no status value also counts as bad
                                // data, so onSuccess only ever sees a model with a status set.
                                if (resultModel == null || TextUtils.isEmpty(resultModel.status)) {
                                    callback.onFailure(3, "数据异常...", null);
                                } else {
                                    callback.onSuccess(resultModel);
                                }
                            } else {
                                callback.onFailure(3, "数据异常...", null);
                            }
                        } else { //后台抛出异常
                            callback.onFailure(2, "服务器异常...", null);
                            LMFramework_Logger.d(TAG, "------------------404 500----------------------");
                        }
                    } catch (Exception ex) {
                        LMFramework_Logger.exception(ex);
                        callback.onFailure(3, "数据异常...", ex);
                    } finally {
                        LMFramework_Logger.d(TAG, "------------------onResponse finally----------------------");
                        // Runs on every outcome of onResponse, so the dialog is always closed once
                        // a response arrives.
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LMFramework_Logger.e(TAG, "------------------onFailure----------------------");
                    // Transport failures, such as no connection, report code 1. The message is
                    // loaded from the platform context's string resources.
                    loadingDialog.dismiss();
                    callback.onFailure(1,
                        LeMallTVSDKPlatform.getInstance().getContext().getResources().getString(
                            R.string.reponse_message_net_exception), t);
                }
            });
        }
    }

    /**
     * 发送网络请求，status为200时回调result
     * @param call     网络请求接口类
     * @param callback 网络返回的回调
     */
    public static void requestLeMallTVServer(Call<ResponseBody> call, final LMFramework_NetCallback callback) {
        // With a null callback nothing is enqueued.
        if (callback != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> responseCall, Response<ResponseBody> response) {
                    String data = null;
                    // A body that cannot be read is only logged, and data stays null.
                    try {
                        data = response.body().string();
                    } catch (Exception e) {
                        LMFramework_Logger.exception(e);
                    }
                    JSONObject jsonObject = JSON.parseObject(data);
                    // Success requires the top-level status string to equal "200". For example,
                    // {"status":"200","result":{...}} passes the result object together with the
                    // raw response.
                    if (jsonObject != null && "200".equals(jsonObject.getString("status"))) {
                        callback.onSuccess(jsonObject.get("result"), response);
                    } else {
                        // Any other status, or a body that did not parse into an object, ends with
                        // a generic Throwable whose message is "error".
                        callback.onFailure(new Throwable("error"));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    callback.onFailure(t);
                }
            });

        }
    }
}
