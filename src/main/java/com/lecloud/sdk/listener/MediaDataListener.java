package com.lecloud.sdk.listener;

import android.os.Bundle;

/**
 * Receives media data results: 6000 VOD, 6001 live, 6002 GSLB, 6003 activity, with the status in
 * the bundle.
 */
public interface MediaDataListener {
    /**
     * Check event before reading the bundle, because each code belongs to a different request.
     */
    void onMediaDataEvent(int event, Bundle bundle);
}
