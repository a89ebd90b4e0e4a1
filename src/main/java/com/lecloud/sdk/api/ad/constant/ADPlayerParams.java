package com.lecloud.sdk.api.ad.constant;

public interface ADPlayerParams {

    /**
     * Bundle keys used for the ad request input and the result passed to the listener.
     */
    String KEY_AD_URL = "adUrl";

    String KEY_AD_DURATION = "adDuration";

    String KEY_AD_ELEMENTS = "adElements";

    String KEY_AD_MARK = "mark";

    String KEY_AD_MAC_ADDR = "mac_addr";

    String KEY_AD_VERSION_NAME = "version_name";

    String KEY_HOST_TYPE = "host_type";

    /**
     * when get ad detailInfo, the result code and errorMsg key words
     */
    String KEY_RESULT_STATUS_CODE = "status_code";

    String KEY_RESULT_ERROR_MSG = "error_msg";
}
