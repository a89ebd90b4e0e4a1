package com.lecloud.sdk.api.md;

import android.os.Bundle;

import com.lecloud.sdk.listener.MediaDataListener;

/**
 * Media data of one video: its request parameters, the requests' state and the play URLs.
 */
public interface IMediaData {
    void setMediaDataParams(Bundle params);

    Bundle getMediaDataParams();

    void setMediaDataListener(MediaDataListener listener);

    void requestAction();

    boolean isActive();

    void cancel();

    long getGslbUseTime();

    long getMzUseTime();

    String getVideoId();

    String getUserId();

    String findUrlByRate(String rate);
}
