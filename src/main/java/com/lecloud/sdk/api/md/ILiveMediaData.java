/*
 * Live media data requesting a GSLB URL or live info, optionally by live id.
 */
package com.lecloud.sdk.api.md;

public interface ILiveMediaData extends IMediaData {
    void requestGSLB(String gslbUrl);

    void requestLive();

    void requestLive(String liveId);

    String getmActivityBeginTime();
}
