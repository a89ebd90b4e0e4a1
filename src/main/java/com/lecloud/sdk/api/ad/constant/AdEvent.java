package com.lecloud.sdk.api.ad.constant;

public interface AdEvent {

    /**
     * when the ad element request fails or returns no ads.
     * corresponding to {@link StatusCode#AD_FAIL}
     */
    int AD_ERROR = 7000;

    /**
     * when the ad context is missing.
     * corresponding to {@link StatusCode#AD_FAIL}
     */
    int AD_INIT = 7001;

    /**
     * when get ad detailInfo, this event will be triggered.
     * corresponding to {@link StatusCode#AD_SUCCESS} and {@link StatusCode#AD_FAIL}
     */
    int AD_COMBINE = 7003;
}
