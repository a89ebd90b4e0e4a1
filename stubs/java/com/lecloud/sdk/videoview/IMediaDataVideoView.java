/*
 * Stand-in for the cloud video player's view interface (outside SDK, not available here).
 * Only the members the shop app calls.
 */
package com.lecloud.sdk.videoview;

import android.os.Bundle;

public interface IMediaDataVideoView {
    void setVideoViewListener(VideoViewListener listener);

    void setDataSource(Bundle bundle);

    void onStart();

    void onPause();

    void onResume();

    void onDestroy();

    void retry();

    void stopAndRelease();
}
