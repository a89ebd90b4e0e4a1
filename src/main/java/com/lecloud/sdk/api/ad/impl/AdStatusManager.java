/*
 * Wraps one ad element and turns playback events into Messages for the ad SDK's message handler.
 * onAdEvent does the work. The other methods each pass their own fixed event code, and progress
 * also adds its value to the bundle. Nothing is sent when context is null or the SDK returns no
 * handler.
 */
package com.lecloud.sdk.api.ad.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.letv.ads.AdSdkProxy;
import com.letv.ads.bean.AdElementMime;

public class AdStatusManager {

    Context context;
    AdElementMime adElementMime;

    public AdStatusManager(Context context, AdElementMime adElementMime) {
        this.context = context;
        this.adElementMime = adElementMime;
    }

    public void onAdEvent(int what, Bundle data) {
        if (context == null) {
            return;
        }
        Message message = new Message();
        message.what = what;
        // A fresh bundle is filled from data, so the caller's Bundle is not changed when adInfo is
        // added.
        Bundle bundle = new Bundle();
        if (data != null) {
            bundle.putAll(data);
        }
        // Put after putAll, so this element overrides any adInfo key already in data.
        bundle.putParcelable("adInfo", adElementMime);
        message.setData(bundle);
        if (AdSdkProxy.getInstance(context).getAdMessageHandler() != null) {
            AdSdkProxy.getInstance(context).getAdMessageHandler().handleAdMessage(message);
        }
    }

    public void onAdPlayStart() {
        onAdEvent(201, null);
    }

    public void onAdPaused() {
        onAdEvent(202, null);
    }

    public void onAdResumed() {
        onAdEvent(203, null);
    }

    public void onAdPlayComplete() {
        onAdEvent(204, null);
    }

    /**
     * 广告点击事件回调
     */
    public void onAdClicked() {
        onAdEvent(102, null);
    }

    public void onAdLoadError() {
        onAdEvent(213, null);
    }

    public void onAdPlayProgress(int playProgress) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_ad_current_play_progress", playProgress);
        onAdEvent(217, bundle);
    }

}
