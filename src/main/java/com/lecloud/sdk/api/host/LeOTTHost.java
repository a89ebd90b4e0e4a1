/*
 * Host table used when the configured host type is 2. The constructor maps each of the twelve
 * IHost tags to a host, mostly under the cp22 domain. GPC, DEBUG_STATS and CDN_STATS keep the same
 * hosts as the default table.
 */
package com.lecloud.sdk.api.host;

final class LeOTTHost extends LeBaseHost {

    /**
     * GPC resolves outside the cp22 domain, to the same host the default and US tables use.
     */
    private static final String HOST_GPC = "api.braroto.com";
    public static final String VOD_GPC = "api.cloud.cp22.ott.cibntv.net";
    private static final String HOST_SAAS = "api.mms.cloud.cp22.ott.cibntv.net";
    private static final String VOD_SAAS = "api.mms.cloud.cp22.ott.cibntv.net";
    private static final String HOST_LIVE = "api.live.cloud.cp22.ott.cibntv.net";

    private static final String HOST_ACTION = "api.live.cloud.cp22.ott.cibntv.net";

    private static final String LIVE = "api.live.cloud.cp22.ott.cibntv.net";

    private static final String HOST_STATS = "apple.www.cloud.cp22.ott.cibntv.net";
    /**
     * Debug statistics go to the same host in all three tables.
     */
    private static final String HOST_DEBUG_STATS = "develop.bigdata.letv.com";

    private static final String HOST_ONLINE_PEOPLE = "api.live.cloud.cp22.ott.cibntv.net";

    private static final String HOST_FEED_BACK_LOG = "log.cdn.cloud.cp22.ott.cibntv.net";

    private static final String HOST_ACTION_PLAY_CONTROL = "api.live.cloud.cp22.ott.cibntv.net";

    private static final String HOST_ACTION_COVER_CONFIG = "api.live.cloud.cp22.ott.cibntv.net";

    private static final String HOST_MARK = "n.mark.cloud.cp22.ott.cibntv.net";

    /**
     * CDN_STATS stays on log.cdn.braroto.com even though FEED_BACK_LOG uses the cp22 log host.
     */
    private static final String HOST_CDN_STATS = "log.cdn.braroto.com";


    /**
     * Each tag is a distinct map key, so the order of these puts does not matter; a tag put twice
     * would keep only the later host.
     */
    public LeOTTHost() {

        hostProxy.put(TAG_GPC, HOST_GPC);
        hostProxy.put(TAG_SAAS, HOST_SAAS);
        hostProxy.put(TAG_LIVE, HOST_LIVE);
        hostProxy.put(TAG_ACTION, HOST_ACTION);
        hostProxy.put(TAG_STATS, HOST_STATS);
        hostProxy.put(TAG_DEBUG_STATS, HOST_DEBUG_STATS);
        hostProxy.put(TAG_ONLINE_PEOPLE, HOST_ONLINE_PEOPLE);
        hostProxy.put(TAG_FEED_BACK_LOG, HOST_FEED_BACK_LOG);
        hostProxy.put(TAG_ACTION_PLAY_CONTROL, HOST_ACTION_PLAY_CONTROL);
        hostProxy.put(TAG_ACTION_COVER_CONFIG, HOST_ACTION_COVER_CONFIG);
        hostProxy.put(TAG_MARK, HOST_MARK);
        hostProxy.put(TAG_CDN_STATS, HOST_CDN_STATS);

    }
}
