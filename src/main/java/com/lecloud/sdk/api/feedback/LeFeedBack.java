package com.lecloud.sdk.api.feedback;

import android.content.Context;

import com.lecloud.sdk.api.stats.request.APIErrorRequest;

import java.util.Map;

/**
 * Sends a play error report to the feedback log server.
 */
public class LeFeedBack {
    public static void postPlayError(Context context, Map<String, String> params) {
        APIErrorRequest request = new APIErrorRequest(context);
        request.setStatsParams(params);
        // Sent asynchronously; this method gives no result or error back.
        request.executeOnPoolExecutor();
    }
}
