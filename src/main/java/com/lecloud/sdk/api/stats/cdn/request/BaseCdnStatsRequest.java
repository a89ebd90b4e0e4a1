/*
 * Base class for CDN statistics reports sent to the CDN_STATS host under the path 3/cdn/.
 * Subclasses call super.buildUrlParameter and add an act value. The caller's statsParams are
 * merged with device, network and sequence fields, and the reply is ignored. A static counter, no,
 * is shared by every instance of every subclass and numbers the reports in the order they are
 * sent.
 */
package com.lecloud.sdk.api.stats.cdn.request;

import android.content.Context;
import android.net.Uri;

import com.lecloud.sdk.api.host.LeHostFactory;
import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.lecloud.sdk.http.httputils.DataUtils;
import com.lecloud.sdk.http.request.HttpRequest;
import com.lecloud.sdk.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * cdn统计
 */
public class BaseCdnStatsRequest extends HttpRequest {

    public BaseCdnStatsRequest(Context mContext) {
        setContext(mContext);
    }

    /**
     * The counter is incremented before each use, so the first report after a reset to 0 carries
     * 1.
     */
    protected static int no = 0;

    protected Map<String, String> statsParams;

    public void setStatsParams(Map<String, String> statsParams) {
        this.statsParams = statsParams;
    }

    @Override
    public Map<String, String> buildHttpHeadParameter() {
        Map<String, String> stringMap = new HashMap<String, String>();
        return stringMap;
    }

    @Override
    public Map<String, String> buildHttpClientParameter() {
        Map<String, String> stringMap = new HashMap<String, String>();
        return stringMap;
    }

    @Override
    public Uri.Builder buildUrl() {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme("http");
        builder.authority(new LeHostFactory().getHostByTag("CDN_STATS"));
        builder.path("3/cdn/");

        return builder;
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> stringMap = new HashMap<String, String>();
        if (statsParams != null && !(statsParams.isEmpty())) {
            // Caller entries go in first, so the fixed keys written below replace any entries with
            // the same name.
            stringMap.putAll(statsParams);
        }
        stringMap.put("device", DataUtils.getDeviceName());
        stringMap.put("os", DataUtils.getOSVersionName());
        stringMap.put("nt", DataUtils.getNetType(mContext));
        stringMap.put("ver", "1.0");
        stringMap.put("pv", "4.4");
        stringMap.put("ref", "-");
        stringMap.put("t", getT());
        // co joins the device id and the current time in milliseconds with an underscore.
        stringMap.put("co", DataUtils.generateDeviceId(mContext) + "_" + System.currentTimeMillis());

        stringMap.put("no", ++no + "");
        stringMap.put("url", SignUtils.getPackageName(mContext));

        return stringMap;
    }

    // 根据播放平台不同改变t的值 android-tv--t
    private String getT() {
        // android-tv maps to t; android-app and any other value keep the default a.
        String cf = LeCloudPlayerConfig.getInstance()
                .getCf();
        String t = "a";

        switch (cf) {
            case "android-app":
                t = "a";
                break;
            case "android-tv":
                t = "t";
                break;
        }
        return t;
    }

    @Override
    public Object parseData(Object data) {
        return null;
    }

    /**
     * After this reset, the next report carries 2.
     */
    protected void resetNo() {
        // 重置no的值
        no = 1;
    }

}
