package com.lecloud.sdk.api.md.entity.action;

/**
 * What the player shows before an activity starts: its cover image.
 */
public class CoverConfig {
    String coverImgUrl;

    public static CoverConfig fromActionLiveConfig(ActionLiveConfig config) {
        CoverConfig cover = new CoverConfig();
        // A null config throws NullPointerException here; otherwise the URL is copied exactly as
        // the config returns it.
        cover.coverImgUrl = config.getCoverImgUrl();
        return cover;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }
}
