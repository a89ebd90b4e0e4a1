package com.le.lemall.tvsdk.http;

/**
 * 网络请求回调基类
 */
public interface LeMallTVSDKNetCallBack<T> {
    /**
     * 请求成功回调
     * @param resultModel 网络请求返回结果
     */
    void onSuccess(T resultModel);

    /**
     * 请求失败回调
     * @param errorCode 错误码
     * @param errorMessage 错误提示信息
     */
    void onFailure(int errorCode, String errorMessage, Throwable throwable);
}
