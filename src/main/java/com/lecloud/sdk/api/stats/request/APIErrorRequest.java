/*
 * Describes an HTTP request that logs API errors. buildUrl targets the host registered under
 * "FEED_BACK_LOG" with the path from getMethod ("/sdk/epl"). buildUrlParameter combines fixed
 * version and platform fields with the map given to setStatsParams. setStatsParams must be called
 * before the URL parameters are built, since putAll on a null map throws. parseData returns null,
 * so nothing is taken from the response.
 */
package com.lecloud.sdk.api.stats.request;

import android.content.Context;
import android.net.Uri;

import com.lecloud.sdk.api.host.LeHostFactory;
import com.lecloud.sdk.http.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class APIErrorRequest extends HttpRequest {
    protected Map<String, String> statsParams;

    public APIErrorRequest(Context context) {
        setContext(context);
    }

    public APIErrorRequest(Context context, String host, String method) {
        super(context, host, method);
    }

    @Override
    public Object parseData(Object args) {
        return null;
    }

    @Override
    public Map<String, String> buildHttpClientParameter() {
        return new HashMap<String, String>();
    }

    @Override
    public Uri.Builder buildUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        builder.authority(new LeHostFactory().getHostByTag("FEED_BACK_LOG"));
        String method = getMethod();
        // getMethod here always returns "/sdk/epl"; the null check matters only for subclasses
        // that override it.
        if (method != null) {
            builder.path(method);
        }
        return builder;
    }

    public Map<String, String> buildHttpHeadParameter() {
        return new HashMap<String, String>();
    }

    public Map<String, String> buildUrlParameter() {
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("ver", "1.0");
        urlParams.put("p3", "android");
        // leid is the package name of the app running the SDK.
        urlParams.put("leid", mContext.getPackageName());
        urlParams.put("pver", "4.4");
        urlParams.put("mtype", "cloud");
        urlParams.put("type", "1");
        // The caller's map is merged last, so any key it shares with the fixed fields replaces the
        // fixed value.
        urlParams.putAll(statsParams);
        return urlParams;
    }

    public String getMethod() {
        return "/sdk/epl";
    }

    public void setStatsParams(Map<String, String> params) {
        this.statsParams = params;
    }
}
