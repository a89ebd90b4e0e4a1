/*
 * Requests activity playback info from the host tagged ACTION and parses the reply into an
 * ActionInfo. It reuses the LiveAuthRequest flow but replaces the endpoint, the query parameters
 * and the parser. The bundle passed to setMediaDataParams supplies the business line and the
 * activity id.
 */
package com.lecloud.sdk.api.md.request;

import android.net.Uri;
import android.os.Bundle;

import com.lecloud.sdk.api.host.LeHostFactory;
import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.lecloud.sdk.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动直播点播
 */
public class ActionLiveAuthRequest extends LiveAuthRequest {

    /**
     * This field hides the parent's field of the same name; the overridden setter stores the
     * bundle here, and buildUrlParameter below reads it from here.
     */
    protected Bundle mediaDataParams;

    @Override
    public Uri.Builder buildUrl() {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme("http");
        builder.authority(new LeHostFactory().getHostByTag("ACTION"));
        String method = getMethod();
        if (method != null) {
            builder.path(method);
        }
        return builder;
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> stringMap = new HashMap<String, String>();
        // Reading the bundle assumes setMediaDataParams ran first; the key comes from SignUtils,
        // using the application context of the request's context.
        stringMap.put("p", mediaDataParams.getString("businessline"));
        stringMap.put("activityId", mediaDataParams.getString("actionId"));
        stringMap.put("ver", "v4");
        stringMap.put("key", SignUtils.getLiveKey(mContext.getApplicationContext()));
        stringMap.put("keyType", "2");
        stringMap.put("cf", LeCloudPlayerConfig.getInstance()
                .getCf());
        stringMap.put("spf",LeCloudPlayerConfig.getInstance().getSpf());
        stringMap.put("pf","android");
        return stringMap;
    }

    @Override
    public Object parseData(Object data) {
        ActionInfo actionInfo = null;
        try {
            // Only JSONException is caught; a null body yields null without any parsing.
            if (data != null) {
                JSONObject jsData = new JSONObject(String.valueOf(data));
                actionInfo = ActionInfo.fromJson(jsData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return actionInfo;
    }

    @Override
    public String getMethod() {
        return "rtmp/getActivityInfoForPlayer";
    }

    @Override
    public void setMediaDataParams(Bundle mediaDataParams) {
        this.mediaDataParams = mediaDataParams;
    }
}
