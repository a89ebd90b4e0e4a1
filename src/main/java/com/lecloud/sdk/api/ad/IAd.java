package com.lecloud.sdk.api.ad;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.ad.listener.AdListener;

/**
 * A video ad source: set up once, then asked for the ads of a video; results go to the listener.
 */
public interface IAd {
    /**
     * Declared to throw, so a failed setup reaches the caller instead of the listener.
     */
    void init(Context context, Bundle bundle) throws Exception;

    void getAdData(Bundle bundle);

    void setAdListener(AdListener adListener);
}
