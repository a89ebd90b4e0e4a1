package com.lecloud.sdk.api.md.entity.action;

import org.json.JSONObject;

/**
 * The player configuration of an activity: {"personNumStatus":1,"coverImgUrl":…}; a
 * personNumStatus of 1 shows the online count.
 */
public class ActionLiveConfig {
    private int personNumStatus;
    private String coverImgUrl;

    public static ActionLiveConfig fromJson(JSONObject json) {
        ActionLiveConfig config = new ActionLiveConfig();
        // optInt gives 0 for a missing key, so the online count stays hidden; a missing cover
        // gives "".
        config.personNumStatus = json.optInt("personNumStatus");
        config.coverImgUrl = json.optString("coverImgUrl");
        return config;
    }

    public int getPersonNumStatus() {
        return personNumStatus;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }
}
