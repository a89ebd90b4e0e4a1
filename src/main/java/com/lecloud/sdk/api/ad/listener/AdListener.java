package com.lecloud.sdk.api.ad.listener;

import android.os.Bundle;

/**
 * Receives the ad results (AdEvent codes) with their status in the bundle.
 */
public interface AdListener {
    /**
     * One method for every result; the event code decides how the bundle is read.
     */
    void onAdEvent(int event, Bundle bundle);
}
