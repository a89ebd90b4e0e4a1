package com.lecloud.sdk.api.ad.constant;

/**
 * Values go under KEY_RESULT_STATUS_CODE in result bundles.
 */
public interface StatusCode {

    /**
     * when everything is ok.
     */
    int AD_SUCCESS = 80000;

    /**
     * when some error happened
     */
    int AD_FAIL = 80001;

    int AD_PLAY_ERROR = 80002;
}
