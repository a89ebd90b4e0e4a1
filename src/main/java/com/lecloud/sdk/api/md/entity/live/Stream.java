/*
 * Parses one stream entry; each missing key reads as an empty string rather than null, so callers
 * can compare the rate type and id without a null check.
 */
package com.lecloud.sdk.api.md.entity.live;

import org.json.JSONObject;

/**
 * One rate of a live stream: {"rateType":…,"streamId":…,"streamUrl":…}.
 */
public class Stream {
    private String rateType;
    private String streamId;
    private String streamUrl;

    public static Stream fromJson(JSONObject json) {
        Stream stream = new Stream();
        stream.rateType = json.optString("rateType");
        stream.streamId = json.optString("streamId");
        stream.streamUrl = json.optString("streamUrl");
        return stream;
    }

    public String getRateType() {
        return rateType;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}
