package com.lecloud.sdk.api.ad;

/**
 * The ad source of the ad SDK plugin, told of the player's progress through the ads.
 */
public interface ILeTvAd extends IAd {
    /**
     * Called by the player as it moves through the ads, so the ad source can follow along.
     */
    void adTime(int time);

    void clickAd();

    void onAdPlayStart();

    void onAdPaused();

    void onAdResumed();

    void onAdPlayComplete();

    void onAdPlayProgress(int progress);

    void onAdLoadError();
}
