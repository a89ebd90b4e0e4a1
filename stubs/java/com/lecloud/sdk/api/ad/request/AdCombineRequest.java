/*
 * Stand-in for the ad combine request (an ad server whose address is unknown and that cannot be
 * reached here). It sends nothing and answers null, so LeTvAd reports that no ad exists.
 */
package com.lecloud.sdk.api.ad.request;

import android.net.Uri;

import com.lecloud.sdk.http.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class AdCombineRequest extends HttpRequest {
    private final Map<String, String> params = new HashMap<String, String>();

    public void setAuthority(String authority) {
        params.put("authority", authority);
    }

    public void setAhl(String ahl) {
        params.put("ahl", ahl);
    }

    public void setAtl(String atl) {
        params.put("atl", atl);
    }

    public void setVl(String vl) {
        params.put("vl", vl);
    }

    @Override
    protected Object doInBackground(Void... voids) {
        return null;
    }

    @Override
    public Uri.Builder buildUrl() {
        return null;
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        return params;
    }

    @Override
    public Map<String, String> buildHttpClientParameter() {
        return params;
    }

    @Override
    public Map<String, String> buildHttpHeadParameter() {
        return null;
    }

    @Override
    public Object parseData(Object data) {
        return null;
    }
}
