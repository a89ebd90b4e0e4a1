/*
 * Declares the playback events a stats reporter is told of, from start and render start through
 * pause, seek, stop and completion, plus play and API errors whose details come in a Bundle.
 */
package com.lecloud.sdk.api.stats;

import android.os.Bundle;

/**
 * Player events reported to the stats servers.
 */
public interface IStats {
    void playStart();

    void playRenderStart();

    void playStop();

    void playCompleted();

    void playError(Bundle params);

    void apiError(Bundle params);

    void playSeekStart(long seekTime);

    void playSeekEnd();

    void playPause();

    void playByUrl();

    void playByVtype(String vtype);

    void playRelease();
}
