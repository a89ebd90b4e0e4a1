/*
 * Base ad implementation that holds the ad context and listener; init and getAdData do nothing
 * here. isPlayable is static, so one value is shared by all instances.
 */
package com.lecloud.sdk.api.ad.impl;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.ad.IAd;
import com.lecloud.sdk.api.ad.IAdContext;
import com.lecloud.sdk.api.ad.listener.AdListener;

public class Ad implements IAd {
    private IAdContext adContext;
    public static boolean isPlayable = false;
    /**
     * Set only through setAdListener; failure and combine callbacks in subclasses call it without
     * a null check.
     */
    public AdListener adListener;

    public Ad(IAdContext adContext) {
        this.adContext = adContext;
    }

    @Override
    public void init(Context context, Bundle bundle) throws Exception {
    }

    @Override
    public void getAdData(Bundle bundle) {
    }

    @Override
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

}
