/*
 * Sends the environment beacon to "/env/" on the stats host. It adds CPU clock, Wi-Fi SSID and
 * fixed fields to the base parameters, then merges StatsData's apprunid and uuid last so they win
 * on a clash. parseData returns null.
 */
package com.lecloud.sdk.api.stats.request;

import android.content.Context;
import android.text.TextUtils;

import com.lecloud.sdk.http.httputils.DataUtils;
import com.lecloud.sdk.utils.SystemUtils;

import java.util.Map;

public class PlayerInitRequest extends BaseStatsRequest {

    public PlayerInitRequest(Context context) {
        super(context);
    }


    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> params = super.buildUrlParameter();
        params.put("src", "pl");
        // A failure reading the CPU clock is only logged, and the beacon is then sent without cs.
        try {
            params.put("cs", SystemUtils.getCPUClock());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty SSID is sent as "". Otherwise all double quotes are removed, so
        // "\"home\"" becomes "home".
        if (TextUtils.isEmpty(DataUtils.getSSID(mContext))) {
            params.put("ssid", "");
        } else {
            params.put("ssid", DataUtils.getSSID(mContext).replaceAll("\"", ""));
        }
        params.put("lo", "-");
        params.put("la", "-");
        params.putAll(statsParams);
        return params;
    }

    @Override
    public String getMethod() {
        return "/env/";
    }

    @Override
    public Object parseData(Object args) {
        return null;
    }
}
