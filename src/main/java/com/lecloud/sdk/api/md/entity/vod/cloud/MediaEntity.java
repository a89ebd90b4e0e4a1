package com.lecloud.sdk.api.md.entity.vod.cloud;

import org.json.JSONObject;

/**
 * One rate of a VOD video: its type (e.g. "720p") and its play URL, Base64 encoded on the wire.
 */
public class MediaEntity {
    private String vtype;
    private String mainUrl;

    public static MediaEntity fromJson(JSONObject json) {
        MediaEntity entity = new MediaEntity();
        entity.vtype = json.optString("vtype");
        // Kept as sent, still Base64 encoded; no decoding is done here.
        entity.mainUrl = json.optString("main_url");
        return entity;
    }

    public String getVtype() {
        return vtype;
    }

    public String getMain_url() {
        return mainUrl;
    }
}
