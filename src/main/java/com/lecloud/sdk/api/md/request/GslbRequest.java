/*
 * Fetches GSLB node scheduling data from a full URL given by the caller and parses the JSON reply
 * into a NodeInfoList. setUrl must be called before buildUrl, which builds on that URL as it
 * stands. No headers, client parameters or extra query parameters are added.
 */
package com.lecloud.sdk.api.md.request;

import android.net.Uri;

import com.lecloud.sdk.api.md.entity.live.NodeInfoList;
import com.lecloud.sdk.http.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GSLB调度
 */
public class GslbRequest extends HttpRequest {

    private String url;

    @Override
    public Map<String, String> buildHttpHeadParameter() {
        Map<String, String> headParams = new HashMap<String, String>();
        return headParams;
    }

    @Override
    public Map<String, String> buildHttpClientParameter() {
        Map<String, String> clientParams = new HashMap<String, String>();
        return clientParams;
    }

    @Override
    public Uri.Builder buildUrl() {

        Uri.Builder builder = Uri.parse(url).buildUpon();

        return builder;
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> stringMap = new HashMap<String, String>();
        return stringMap;
    }

    @Override
    public Object parseData(Object data) {
        // 当前请求为json格式
        NodeInfoList nodeInfoList = null;

        try {
            // A null body becomes the text "null", which fails as JSON; the JSONException is
            // logged and null is returned.
            JSONObject jsData = new JSONObject(String.valueOf(data));
            nodeInfoList = NodeInfoList.fromJson(jsData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return nodeInfoList;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
