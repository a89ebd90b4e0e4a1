/*
 * Base class for beacons sent over http to the host registered under "STATS". Subclasses supply
 * the path through getMethod and extend buildUrlParameter. The base map holds only device, network
 * and version fields; statsParams is not merged here, so each subclass must putAll it after
 * calling super.
 */
package com.lecloud.sdk.api.stats.request;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.lecloud.sdk.api.host.LeHostFactory;
import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.lecloud.sdk.http.httputils.DataUtils;
import com.lecloud.sdk.http.request.HttpRequest;
import com.lecloud.sdk.utils.ScreenResolution;
import com.braroto.cmf.CmfHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseStatsRequest extends HttpRequest {
    public BaseStatsRequest(Context context) {
        setContext(context);
    }

    @Override
    public Map<String, String> buildHttpClientParameter() {
        return new HashMap<String, String>();
    }

    protected Map<String, String> statsParams;

    @Override
    public Uri.Builder buildUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        builder.authority(new LeHostFactory().getHostByTag("STATS"));
        String method = getMethod();
        if (method != null) {
            builder.path(method);
        }
        return builder;
    }

    public Map<String, String> buildHttpHeadParameter() {
        return new HashMap<String, String>();
    }

    public Map<String, String> buildUrlParameter() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ver", "3.0.5");
        params.put("p1", "3");
        // The android-tv configuration sends p2/p3 "33"/"330", and every other cf value sends
        // "32"/"322". getCf() must be non-null.
        if (LeCloudPlayerConfig.getInstance().getCf().equals("android-tv")) {
            params.put("p2", "33");
            params.put("p3", "330");
        } else {
            params.put("p2", "32");
            params.put("p3", "322");
        }
        params.put("auid", DataUtils.generateDeviceId(mContext));
        params.put("nt", DataUtils.getNetType(mContext));
        // A fresh random number on every build, so two otherwise identical beacons produce
        // different URLs.
        params.put("r", Math.random() + "");
        Pair<Integer, Integer> resolution = ScreenResolution.getResolution(mContext);
        params.put("mac", DataUtils.getMacAddress(mContext));
        params.put("os", "android");
        params.put("osv", DataUtils.getOSVersionName());
        params.put("app", "4.4");
        params.put("bd", DataUtils.getBrandName());
        params.put("xh", DataUtils.getDeviceName());
        // The two resolution values joined by an underscore; a pair (1080, 1920) gives
        // "1080_1920".
        params.put("ro", resolution.first + "_" + resolution.second);
        params.put("cdev", CmfHelper.getInstance().getCdeVersion());
        params.put("caid", "600");
        return params;
    }

    /**
     * Path for the request URL; a null return leaves the URL without a path.
     */
    public abstract String getMethod();

    /**
     * Keeps the caller's map itself, so changes made to it before the URL is built still show up
     * in the request.
     */
    public void setStatsParams(Map<String, String> params) {
        this.statsParams = params;
    }
}
