/*
 * Describes one online-count query for the HttpRequest base. The URL uses the host for the
 * ONLINE_PEOPLE tag, a fixed path and id, type and ver query parameters. Header and body maps are
 * empty, and the raw response is passed on unparsed.
 */
package com.lecloud.sdk.api.linepeople;

import android.net.Uri;

import com.lecloud.sdk.api.host.IHost;
import com.lecloud.sdk.api.host.LeHostFactory;
import com.lecloud.sdk.http.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class OnlinePeopleRequest extends HttpRequest {

    private static final String ACTION_INFORM_URL = "rtmp/getOnlineUserCount";
    private String activityId;

    @Override
    public Uri.Builder buildUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        // A new factory on each build reads the host type and the lecloud.host property again, so
        // changes apply to the next request.
        builder.authority(new LeHostFactory().getHostByTag(IHost.TAG_ONLINE_PEOPLE));
        builder.path(ACTION_INFORM_URL);
        return builder;
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> urlParams = new HashMap<String, String>();
        // Null unless setActivityId was called before the request was built.
        urlParams.put("id", activityId);
        urlParams.put("type", "1");
        urlParams.put("ver","v4");

        return urlParams;
    }

    @Override
    public Map<String, String> buildHttpClientParameter() {
        Map<String, String> postParams = new HashMap<String, String>();
        return postParams;
    }

    @Override
    public Map<String, String> buildHttpHeadParameter() {
        return new HashMap<String, String>();
    }

    @Override
    public Object parseData(Object response) {
        return response;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
