/*
 * Maps a short string tag, one per backend service, to the host name that requests to that service
 * should use. Implementations return a host for a tag, and callers such as OnlinePeopleRequest put
 * it into a URL's authority.
 */
package com.lecloud.sdk.api.host;

public interface IHost {

    /**
     * gpc域名
     */
    static final String TAG_GPC = "GPC";
    /**
     * 点播saas域名
     */
    static final String TAG_SAAS = "SAAS";
    /**
     * 直播saas域名
     */
    static final String TAG_LIVE = "LIVE";
    /**
     * 直播赛事域名
     */
    static final String TAG_ACTION = "ACTION";
    /**
     * 统计域名
     */
    static final String TAG_STATS = "STATS";
    /**
     * debug统计域名
     */
    static final String TAG_DEBUG_STATS = "DEBUG_STATS";

    /**
     * 在线人数
     */
    static final String TAG_ONLINE_PEOPLE = "ONLINE_PEOPLE";

    /**
     * 反馈日志
     */
    static final String TAG_FEED_BACK_LOG = "FEED_BACK_LOG";

    /**
     * 直播调度
     */
    static final String TAG_ACTION_PLAY_CONTROL = "ACTION_PLAY_CONTROL";

    /**
     * 配置接口
     */
    static final String TAG_ACTION_COVER_CONFIG = "ACTION_COVER_CONFIG";

    /**
     * 云标接口
     */
    static final String TAG_MARK = "MARK";

    /**
     * Cdn统计接口
     */
    static final String TAG_CDN_STATS = "CDN_STATS";

    /**
     * Returns the host for the tag; with LeBaseHost tables an unknown tag yields null.
     */
    public String getHostByTag(String tag);

}
