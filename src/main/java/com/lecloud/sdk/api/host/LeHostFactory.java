package com.lecloud.sdk.api.host;

import com.lecloud.sdk.config.LeCloudPlayerConfig;

/**
 * Picks the host set per call from the configured host type: 2 gives LeOTTHost, 3 gives LeUSHost,
 * anything else LeCloudHost.
 */
public class LeHostFactory implements IHost {

    /**
     * A new table is built on every lookup, so a host type change applies to the next request
     * without recreating the factory.
     */
    private IHost getIHost() {
        if (LeCloudPlayerConfig.getHostType() == 2) {//OTT
            return new LeOTTHost();
        } else if (LeCloudPlayerConfig.getHostType() == 3) {//US
            return new LeUSHost();
        } else {
            return new LeCloudHost();
        }
    }

    /**
     * The system property "lecloud.host" (host:port), when set, serves every tag, so a run can
     * point the SDK at a local server.
     */
    @Override
    public final String getHostByTag(String tag) {
        String host = System.getProperty("lecloud.host");
        if (host != null && host.length() > 0) {
            return host;
        }
        return getIHost().getHostByTag(tag);
    }
}
