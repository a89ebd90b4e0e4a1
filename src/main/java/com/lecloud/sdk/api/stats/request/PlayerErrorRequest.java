/*
 * Sends to "/er/" on the stats host, and the error fields merged last override any base field with
 * the same name; parseData returns null.
 */
package com.lecloud.sdk.api.stats.request;

import android.content.Context;

import java.util.Map;

/**
 * Error beacon: the base parameters plus the error fields set with setStatsParams.
 */
public class PlayerErrorRequest extends BaseStatsRequest {
    public PlayerErrorRequest(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> params = super.buildUrlParameter();
        // setStatsParams must run first, because putAll with a null map throws.
        params.putAll(statsParams);
        return params;
    }

    @Override
    public String getMethod() {
        return "/er/";
    }

    @Override
    public Object parseData(Object args) {
        return null;
    }
}
