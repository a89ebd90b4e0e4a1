/*
 * Drives the activity live flow on top of the plain live media data. requestAction sends an
 * activity auth request. When the reply has no error code, a cover-config request follows, and its
 * listener reports the stored ActionInfo to the MediaDataListener as event 6003. Both listeners
 * are built once and cached, and both share the mActionInfo field. Switching camera goes through
 * requestLive(liveId), which reads the HLS flag for that id from the stored ActionInfo before the
 * inherited live auth request runs.
 */
package com.lecloud.sdk.api.md.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lecloud.sdk.api.md.IActionMediaData;
import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.api.md.entity.action.ActionLiveConfig;
import com.lecloud.sdk.api.md.entity.action.CoverConfig;
import com.lecloud.sdk.api.md.entity.action.LiveInfo;
import com.lecloud.sdk.api.md.request.ActionCoverConfigRequest;
import com.lecloud.sdk.api.md.request.ActionLiveAuthRequest;
import com.lecloud.sdk.http.logutils.LeLog;
import com.lecloud.sdk.http.request.HttpRequest;

/**
 * 活动直播 video model  逻辑类，管理视频所有数据和接口请求
 */
public class ActionLiveMediaData extends LiveMediaData implements IActionMediaData {

    private static final String TAG = "ActionliveMediaData";

    /**
     * Written by the auth listener or resetActionInfo. Read by requestLive, requestCoverConfig and
     * the cover-config listener, which also writes the cover config and online-people flag into
     * it.
     */
    protected ActionInfo mActionInfo;

    /**
     * HLS flag from the last LiveInfo that requestLive found. It keeps its previous value, false
     * at first, when no match is found.
     */
    private boolean mPlayTypeHls ;

    public ActionLiveMediaData(Context c) {
        super(c);
    }

    /**
     * Sends the activity auth request with the current mediaDataParams; the reply goes to the
     * cached listener from createActionResultListener.
     */
    protected void ActionLiveAuthRequest() {

        printMediaParam();

        ActionLiveAuthRequest request = new ActionLiveAuthRequest();

        request.setMediaDataParams(mediaDataParams);

        request.setContext(context);

        request.setOnResultListener(createActionResultListener());
        request.executeOnPoolExecutor();
    }

    @Override
    public void requestLive(String liveId) {

        if(null != mActionInfo) {
            LiveInfo liveInfo = mActionInfo.getLiveInfoById(liveId);
            if(null != liveInfo) {
                boolean flag = liveInfo.playTypeHls();
                // The flag must be in mediaDataParams before super.requestLive, because that call
                // sends the live auth request with these params, and findUrlByRate later reads
                // usehls from them.
                mediaDataParams.putBoolean("usehls", flag);
                mPlayTypeHls =  flag;
            }
        } else {
            // Without an ActionInfo, the request still goes ahead with the given liveId; only an
            // error is logged.
            LeLog.ePrint(TAG,"切换机位播放 没有活动信息，属于错误操作，接下来按照 所选择的liveId 进行请求播放");
        }

        super.requestLive(liveId);
    }

    /**
     * 活动直播请求监听
     */
    private HttpRequest.OnResultListener onActionLiveAuthResultListener;

    /**
     * Returns the same listener instance every time, built on the first call. A reply with an
     * empty errCode chains to requestCoverConfig and leaves isActive set until that reply arrives.
     * Any errCode or a null result clears isActive and reports event 6003, with status_code 600003
     * or 600004.
     */
    protected HttpRequest.OnResultListener createActionResultListener() {

        if (onActionLiveAuthResultListener == null) {
            onActionLiveAuthResultListener = new HttpRequest.OnResultListener() {

                @Override
                public void OnRequestResult(HttpRequest request, Object result) {

                    // A cancelled object drops the reply without notifying anyone.
                    if (isCancel()) {
                        return;
                    }
                    Bundle data = new Bundle();
                    data.putInt("http_code",
                            request.getStatusCode());

                    // 请求成功
                    if (result != null) {
                        // 保存返回的结果
                        mActionInfo = (ActionInfo) result;
                        // The begin time is copied even when the reply carries an errCode.
                        mActivityBeginTime = mActionInfo.getmActivityBeginTime();

                        // 接口返回 errCode 表示错误信息
                        boolean flag = TextUtils.isEmpty(mActionInfo.getErrCode());
                        if (flag) {

                            // 请求视图配置
                            requestCoverConfig();

                        }else {
                            setIsActive(false);
                            // 活动直播的错误
                            data.putInt("status_code", 600003);
                            data.putInt("stats_code", 60);
                            data.putString("error_code", mActionInfo.getErrCode());
                            data.putString("error_msg", mActionInfo.getErrMsg());

                            printMediaResult("Action MediaData", request.getStatusCode(), mActionInfo.getErrCode(), mActionInfo.getErrMsg());

                            if (null != listener) {
                                listener.onMediaDataEvent(6003, data);
                            }
                        }
                    } else {
                        setIsActive(false);

                        printMediaResult("Action MediaData", request.getStatusCode(), null, null);
                        data.putInt("status_code", 600004);
                        if(null != listener) {
                            listener.onMediaDataEvent(6003, data);
                        }
                    }
                }
            };
        }
        return onActionLiveAuthResultListener;
    }

    private HttpRequest.OnResultListener onActionCoverConfigResultListener;

    /**
     * Also cached on the first call. Whatever the result, it clears isActive and reports event
     * 6003 with status_code 600001 and the current mActionInfo. A null or non-ActionLiveConfig
     * result only skips the config update.
     */
    protected HttpRequest.OnResultListener createActionCoverConfigResultListener() {

        if (onActionCoverConfigResultListener == null) {
            onActionCoverConfigResultListener = new HttpRequest.OnResultListener() {

                @Override
                public void OnRequestResult(HttpRequest request, Object result) {

                    if (isCancel()) {
                        return;
                    }

                    setIsActive(false);

                    // 请求配置 成功
                    if (result != null && result instanceof ActionLiveConfig) {
                        // 存储配置
                        ActionLiveConfig cf = (ActionLiveConfig) result;
                        CoverConfig covercf = CoverConfig.fromActionLiveConfig(cf);
                        mActionInfo.setCoverConfig(covercf);

                        int personNumStatus = cf.getPersonNumStatus();
                        // personNumStatus 1 turns the online-people display on; any other value,
                        // such as 0 or 2, turns it off.
                        mActionInfo.setShowOnlinePeople(personNumStatus == 1);
                    }

                    Bundle data = new Bundle();
                    data.putInt("status_code",
                            600001);
                    data.putParcelable("data", mActionInfo);
                    if (null != listener) {
                        listener.onMediaDataEvent(6003, data);
                    }

                }
            };
        }
        return onActionCoverConfigResultListener;
    }

    @Override
    public void requestAction() {
        if (isCancel()) {
            return;
        }
        ActionLiveAuthRequest();
    }

    /**
     * Uses the activity id from mActionInfo, so it must run after the auth reply has stored it, as
     * the auth listener does.
     */
    protected void requestCoverConfig() {
        // 请求配置
        ActionCoverConfigRequest request = new ActionCoverConfigRequest();

        request.setActionId(mActionInfo.getActivityId());

        request.setContext(context);

        request.setOnResultListener(createActionCoverConfigResultListener());
        request.executeOnPoolExecutor();
    }

    public ActionInfo getActionInfo() {
        return mActionInfo;
    }

    /**
     * Accepts null; later requestLive calls then skip the HLS lookup and only log an error.
     */
    @Override
    public void resetActionInfo(ActionInfo actionInfo) {

        mActionInfo = actionInfo;

        LeLog.dPrint(TAG,"clone媒资 重新设置ActionInfo is null " +
                (actionInfo == null));
    }

    @Override
    public boolean getPlayTypeHls() {
        return mPlayTypeHls;
    }
}
