/*
 * Parses one camera entry; a missing liveId reads as "" and a missing playType as 0, which like 1
 * counts as not HLS.
 */
package com.lecloud.sdk.api.md.entity.action;

import org.json.JSONObject;

/**
 * One camera of an activity: {"liveId":…,"playType":1|2}; playType 2 is HLS.
 */
public class LiveInfo {
    private String liveId;
    private int playType;

    public static LiveInfo fromJson(JSONObject json) {
        LiveInfo info = new LiveInfo();
        info.liveId = json.optString("liveId");
        info.playType = json.optInt("playType");
        return info;
    }

    public String getLiveId() {
        return liveId;
    }

    public boolean playTypeHls() {
        return playType == 2;
    }
}
