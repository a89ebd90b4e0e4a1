package com.lecloud.sdk.api.md.entity.vod;

/**
 * Ids of a VOD video as the stats reports send them.
 */
public interface VideoHolder {
    String getUserId();

    String getVideoId();

    String getCid();

    String getPid();

    /**
     * UU and VU are not part of the GPC reply. Video takes them through setUu and setVu.
     */
    String getUU();

    String getVU();
}
