/*
 * Host table used when the configured host type is 3. The constructor fills all twelve IHost tags
 * and matches the default table except for SAAS and STATS, which point at US hosts.
 */
package com.lecloud.sdk.api.host;

final class LeUSHost extends LeBaseHost {

    public static final String HOST_GPC = "api.braroto.com";
    /**
     * Differs from the default table's SAAS host.
     */
    private static final String HOST_SAAS = "api.usmms.lecloud.com";
    private static final String HOST_LIVE = "api.live.braroto.com";

    private static final String HOST_ACTION = "api.live.braroto.com";

    /**
     * Differs from the default table's STATS host.
     */
    private static final String HOST_STATS = "apple.us.www.letv.com";
    private static final String HOST_DEBUG_STATS = "develop.bigdata.letv.com";

    private static final String HOST_ONLINE_PEOPLE = "api.live.braroto.com";

    private static final String HOST_FEED_BACK_LOG = "log.cdn.braroto.com";

    private static final String HOST_ACTION_PLAY_CONTROL = "api.live.braroto.com";

    private static final String HOST_ACTION_COVER_CONFIG = "api.live.braroto.com";

    private static final String HOST_MARK = "n.mark.letv.com";

    private static final String HOST_CDN_STATS = "log.cdn.braroto.com";


    /**
     * A tag missing here would make LeHostFactory return null for it, unless the lecloud.host
     * property is set.
     */
    public LeUSHost() {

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
