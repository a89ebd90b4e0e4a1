/*
 * Runs in the background: it fetches the ad SDK proxy for the context, points it at the listener,
 * then hands getAD a map holding only the video URL under "vl" and returns the reply unchanged.
 * setLeTvAdContext must be called before the request runs, since every step reads that context.
 */
package com.lecloud.sdk.api.ad.request;

import android.net.Uri;

import com.lecloud.sdk.api.ad.ILeTvAdContext;
import com.lecloud.sdk.http.request.HttpRequest;
import com.letv.ads.AdSdkProxy;
import com.letv.ads.listener.AdServiceListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the ad SDK plugin for the ads of the video; the plugin does its own networking, so the
 * result is its AdBean, or null when no plugin is loaded.
 */
public class LeTvAdElementRequest extends HttpRequest {
    private ILeTvAdContext leTvAdContext;
    private AdServiceListener adServiceListener;

    public void setLeTvAdContext(ILeTvAdContext leTvAdContext) {
        this.leTvAdContext = leTvAdContext;
    }

    public void setIAdServiceListener(AdServiceListener listener) {
        this.adServiceListener = listener;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        AdSdkProxy proxy = AdSdkProxy.getInstance(leTvAdContext.getContext());
        proxy.setIAdServiceListener(adServiceListener);
        // buildUrlParameter's map is copied into a fresh HashMap before getAD receives it.
        return parseData(proxy.getAD(leTvAdContext.getContext(), new HashMap<String, String>(buildUrlParameter())));
    }

    @Override
    public Uri.Builder buildUrl() {
        // Returns null, like the client and header builders below: doInBackground uses none of
        // them.
        return null;
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vl", leTvAdContext.getVideoUrl());
        return params;
    }

    @Override
    public Map<String, String> buildHttpClientParameter() {
        return null;
    }

    @Override
    public Map<String, String> buildHttpHeadParameter() {
        return null;
    }

    @Override
    public Object parseData(Object data) {
        return data;
    }
}
