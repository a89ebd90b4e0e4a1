/*
 * Fetches an activity's cover and dialog configuration over HTTP and turns the JSON reply into an
 * ActionLiveConfig. The caller must set the activity id through setActionId before the request
 * runs, because buildUrlParameter reads it. buildUrl and getMethod together fix the endpoint path,
 * and parseData maps the reply body.
 */
package com.lecloud.sdk.api.md.request;

import android.net.Uri;
import android.os.Bundle;

import com.lecloud.sdk.api.host.LeHostFactory;
import com.lecloud.sdk.api.md.entity.action.ActionLiveConfig;
import com.lecloud.sdk.http.request.HttpRequest;
import com.lecloud.sdk.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 活动封面和对话窗
 */
public class ActionCoverConfigRequest extends HttpRequest {

    private String actionId;
    protected Bundle mediaDataParams;

    @Override
    public Map<String, String> buildHttpHeadParameter() {
        Map<String, String> stringMap = new HashMap<String, String>();
        return stringMap;
    }

    @Override
    public Map<String, String> buildHttpClientParameter() {
        Map<String, String> stringMap = new HashMap<String, String>();
        return stringMap;
    }

    @Override
    public Uri.Builder buildUrl() {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme("http");
        // The host is looked up in LeHostFactory by the ACTION_COVER_CONFIG tag, so this class
        // holds no server address of its own.
        builder.authority(new LeHostFactory().getHostByTag("ACTION_COVER_CONFIG"));
        String method = getMethod();
        if (method != null) {
            builder.path(method);
        }
        return builder;
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> params = new HashMap<String, String>();
        // If setActionId was never called, the activityId entry holds null.
        params.put("activityId", actionId);
        params.put("ip", NetworkUtils.getIP());
        params.put("clientType", "3");
        params.put("ver", "v4");
        return params;
    }

    @Override
    public Object parseData(Object data) {

        ActionLiveConfig actionLiveConfig = null;

        // Any parse failure, including malformed JSON, is caught and logged, so callers get null
        // for both a missing body and a bad one.
        try {
            if (data != null) {
                JSONObject jsData = new JSONObject(String.valueOf(data));
                actionLiveConfig = ActionLiveConfig.fromJson(jsData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return actionLiveConfig;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getMethod() {
        return "rtmp/getPlayerConfigeration";
    }

    public void setMediaDataParams(Bundle mediaDataParams) {
        this.mediaDataParams = mediaDataParams;
    }

}
