/*
 * Reports CDN playback statistics, but only when the listener says a third-party URL is playing.
 * buildParams makes a fresh map from inherited state (uuid, url, cdeUrl, player type, ec, customer
 * id) plus the host and last path segment parsed from cdeUrl. playerInitRequest adds a fixed
 * "init" action. playerPlayingRequest turns the inherited ac value into a Bundle of ut and act and
 * passes it to playerCdnStatsRequest. That method merges the two values into the map and runs a
 * BaseCdnStatsRequest on the pool executor.
 */
package com.lecloud.sdk.api.stats.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lecloud.sdk.api.stats.cdn.request.BaseCdnStatsRequest;
import com.lecloud.sdk.api.stats.cdn.request.CdnStatsPlayerOpenRequest;
import com.lecloud.sdk.utils.AppUtils;

import java.util.HashMap;

public class CdnStatsData extends BaseStatsData {

    public CdnStatsData(Context context) {
        this.context = context;
    }

    private String getDomain() {
        return !TextUtils.isEmpty(cdeUrl) ? Uri.parse(cdeUrl).getHost() : "";
    }

    private String getStreamName() {
        return !TextUtils.isEmpty(cdeUrl) ? Uri.parse(cdeUrl).getLastPathSegment() : "";
    }

    /**
     * Builds a new map on every call, so each request can add its own ut and act without touching
     * another request's parameters.
     */
    protected HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uuid", uuid);
        params.put("url", url);
        params.put("curl", cdeUrl);
        params.put("vt", getPlayerType() + "");
        params.put("ec", getEc() + "");
        params.put("cu", getCustId());
        params.put("domain", getDomain());
        params.put("streamname", getStreamName());
        return params;
    }

    /**
     * Init has no elapsed time to report, so ut is sent as "-".
     */
    public void playerInitRequest() {
        if (listener == null || !listener.getIsThirdUrlPlay()) {
            return;
        }
        CdnStatsPlayerOpenRequest request = new CdnStatsPlayerOpenRequest(context);
        HashMap<String, String> params = buildParams();
        params.put("ut", "-");
        params.put("act", "init");
        request.setStatsParams(params);
        request.executeOnPoolExecutor();
    }

    /**
     * The bundle must be non-null. getString reads back values stored with putSerializable as
     * well, because the stored object is a String either way; a missing key yields null.
     */
    public void playerCdnStatsRequest(Bundle bundle) {
        BaseCdnStatsRequest request = new BaseCdnStatsRequest(context);
        HashMap<String, String> params = buildParams();
        String playTime = bundle.getString("ut");
        String action = bundle.getString("act");
        params.put("ut", playTime);
        params.put("act", action);
        request.setStatsParams(params);
        request.setStatsParams(params);
        request.executeOnPoolExecutor();
    }

    public void playerPlayingRequest() {
        if (listener == null || !listener.getIsThirdUrlPlay()) {
            return;
        }
        Bundle bundle = new Bundle();
        // A switch on a String calls hashCode, so ac must be non-null here or a
        // NullPointerException is thrown.
        switch (ac) {
            case "finish":
            case "end":
                // Finish and end events are dropped while the app is in the background.
                if (AppUtils.isBackground(context)) {
                    break;
                }
                bundle.putSerializable("ut", "-");
                bundle.putString("act", ac);
                playerCdnStatsRequest(bundle);
                break;
            case "time":
                bundle.putString("ut", pt + "");
                bundle.putString("act", "time");
                playerCdnStatsRequest(bundle);
                break;
            case "drag":
                bundle.putSerializable("ut", getSeekTime() + "");
                bundle.putString("act", "drag");
                playerCdnStatsRequest(bundle);
                break;
            case "play":
                bundle.putSerializable("ut", playerInitTime + "");
                bundle.putString("act", "play");
                playerCdnStatsRequest(bundle);
                break;
            // The inherited "eblock" action goes out as act "block", with the buffer time as ut.
            case "eblock":
                bundle.putSerializable("ut", playerBufferTime + "");
                bundle.putString("act", "block");
                playerCdnStatsRequest(bundle);
                break;
            // Any other ac value sends nothing.
            default:
                break;
        }
    }
}
