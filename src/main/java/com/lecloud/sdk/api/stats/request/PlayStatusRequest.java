/*
 * Sends the playing-status beacon to "/cloud_pl/" on the stats host. It adds fixed fields and a
 * ctime to the base parameters, then merges the map built by StatsData.buildPlayingStatus, whose
 * keys win on a clash. parseData returns null.
 */
package com.lecloud.sdk.api.stats.request;

import android.content.Context;

import java.util.Map;

public class PlayStatusRequest extends BaseStatsRequest {

    public PlayStatusRequest(Context context) {
        super(context);
    }


    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> params = super.buildUrlParameter();
        params.put("pv", "4.4");
        params.put("pcode", "-");
        params.put("prl", "0");
        // ctime is the millisecond clock at the moment the parameters are built, not when the
        // playback event happened.
        params.put("ctime", System.currentTimeMillis() + "");
        params.put("ipt", "0");
        params.put("owner", "1");
        params.putAll(statsParams);
        return params;
    }

    @Override
    public String getMethod() {
        return "/cloud_pl/";
    }

    @Override
    public Object parseData(Object args) {
        return null;
    }
}
