/*
 * Default host table: its constructor registers one host under each of the twelve tags declared by
 * IHost. LeHostFactory builds it when the configured host type is neither 2 nor 3.
 */
package com.lecloud.sdk.api.host;

final class LeCloudHost extends LeBaseHost {

    /**
     * The only public host constant here; the rest are visible only inside this class.
     */
    public static final String HOST_GPC = "api.braroto.com";
    private static final String HOST_SAAS = "api.mms.lecloud.com";
    private static final String HOST_LIVE = "api.live.braroto.com";

    /**
     * The LIVE, ACTION, ONLINE_PEOPLE, ACTION_PLAY_CONTROL and ACTION_COVER_CONFIG tags all
     * resolve to one host, so moving one tag means editing its own constant.
     */
    private static final String HOST_ACTION = "api.live.braroto.com";

    private static final String HOST_STATS = "apple.www.letv.com";
    private static final String HOST_DEBUG_STATS = "develop.bigdata.letv.com";

    private static final String HOST_ONLINE_PEOPLE = "api.live.braroto.com";

    private static final String HOST_FEED_BACK_LOG = "log.cdn.braroto.com";

    private static final String HOST_ACTION_PLAY_CONTROL = "api.live.braroto.com";

    private static final String HOST_ACTION_COVER_CONFIG = "api.live.braroto.com";

    private static final String HOST_MARK = "n.mark.letv.com";

    private static final String HOST_CDN_STATS = "log.cdn.braroto.com";


    /**
     * A tag left out here would make getHostByTag return null for it.
     */
    public LeCloudHost() {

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
