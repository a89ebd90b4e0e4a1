/*
 * Stand-in for the cloud video player view (outside SDK with a native decoder, not available here).
 * A plain view that plays nothing and reports the player's events on the main looper:
 * setDataSource -> 200 (init), 208 (prepared); retry -> 208; onStart -> 206 with status_code
 * 500006 (first frame). It never reports 202 (completed) by itself: the callers answer 202 by
 * preparing again, so only an explicit complete() sends it, once.
 */
package com.le.lemall.tvsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;

public class TVVideoView extends FrameLayout implements IMediaDataVideoView {
    public static final int EVENT_INIT = 200;
    public static final int EVENT_COMPLETED = 202;
    public static final int EVENT_STATUS = 206;
    public static final int EVENT_PREPARED = 208;
    public static final int STATUS_FIRST_FRAME = 500006;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoViewListener listener;

    public TVVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void setVideoViewListener(VideoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDataSource(Bundle bundle) {
        post(EVENT_INIT, null);
        post(EVENT_PREPARED, null);
    }

    @Override
    public void onStart() {
        Bundle b = new Bundle();
        b.putInt("status_code", STATUS_FIRST_FRAME);
        post(EVENT_STATUS, b);
    }

    @Override
    public void retry() {
        post(EVENT_PREPARED, null);
    }

    /** Nothing plays, so pausing and resuming change nothing. */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /** Drops the events not yet delivered. */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void stopAndRelease() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Ends playback once, as the real player does at the end of the video. */
    public void complete() {
        post(EVENT_COMPLETED, null);
    }

    private void post(final int event, final Bundle bundle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStateResult(event, bundle);
                }
            }
        });
    }
}
