package com.lecloud.sdk.api.stats.request;

import android.content.Context;

/**
 * Error beacon; it uses the base parameters unchanged, so the error fields set with setStatsParams
 * are never merged in.
 */
public class PlayerErrorRequest extends BaseStatsRequest {
    public PlayerErrorRequest(Context context) {
        super(context);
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
