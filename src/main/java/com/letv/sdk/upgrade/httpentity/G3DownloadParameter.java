/*
 * Request parameters for the G3 download request. combineCommonParams adds expect=5 and format=1
 * to this same object and returns it, so the call can be chained after the caller's own puts.
 */
package com.letv.sdk.upgrade.httpentity;

import com.letv.http.request.RequestParams;

/**
 * G3DownloadUrlsRequest的参数类，用于添加请求参数。
 */
public class G3DownloadParameter extends RequestParams {
    private static final long serialVersionUID = 4705684649353737402L;

    private static final String EXPECT = "expect";
    private static final String FORMAT = "format";
    private static final int G3_RESPONSE_FORMAT_JSON = 1;
    private static final int NUMBER_OF_DOWNLOAD_URLS_IN_G3_RESPONSE = 5;

    public RequestParams combineCommonParams() {
        // Both values are put as ints, not strings.
        put(EXPECT, NUMBER_OF_DOWNLOAD_URLS_IN_G3_RESPONSE);
        put(FORMAT, G3_RESPONSE_FORMAT_JSON);
        return this;
    }
}
