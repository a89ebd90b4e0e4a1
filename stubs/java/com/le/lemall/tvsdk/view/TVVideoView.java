/*
 * Stand-in for the cloud video player view (outside SDK with a native decoder, not available here).
 * A plain view that decodes and draws nothing and reports the player's events on the main looper:
 * setDataSource -> 200 (init), then it asks the video cloud SDK for the VOD media data of the
 * bundle's uuid and vuid (LeVodMediaData, server from lecloud.host) and reports 208 (prepared)
 * only when that answers with a play URL (of the first rate); on a failure it reports nothing
 * more. Once a play URL is known: retry -> 208; onStart -> 206 with status_code 500006 (first
 * frame). It never reports 202 (completed) by itself: the callers answer 202 by preparing again,
 * so only an explicit complete() sends it, once.
 */
package com.le.lemall.tvsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lecloud.sdk.api.md.entity.vod.cloud.MediaEntity;
import com.lecloud.sdk.api.md.entity.vod.cloud.Video;
import com.lecloud.sdk.api.md.impl.LeVodMediaData;
import com.lecloud.sdk.listener.MediaDataListener;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;

import java.util.List;

public class TVVideoView extends FrameLayout implements IMediaDataVideoView {
    public static final int EVENT_INIT = 200;
    public static final int EVENT_COMPLETED = 202;
    public static final int EVENT_STATUS = 206;
    public static final int EVENT_PREPARED = 208;
    public static final int STATUS_FIRST_FRAME = 500006;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoViewListener listener;
    private LeVodMediaData mediaData;
    private String playUrl;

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
        cancelRequest();
        playUrl = null;
        Bundle params = new Bundle();
        params.putString("uuid", bundle.getString("uuid"));
        params.putString("vuid", bundle.getString("vuid"));
        final LeVodMediaData md = new LeVodMediaData(getContext());
        md.setMediaDataParams(params);
        md.setMediaDataListener(new MediaDataListener() {
            @Override
            public void onMediaDataEvent(int event, Bundle result) {
                if (result.getInt("status_code") != 600001) {
                    return; // no media data: not prepared
                }
                List<MediaEntity> media = ((Video) result.getParcelable("data")).getData().getVideoInfo().getMedia();
                playUrl = media.isEmpty() ? null : md.findUrlByRate(media.get(0).getVtype());
                if (playUrl != null) {
                    post(EVENT_PREPARED, null);
                }
            }
        });
        mediaData = md;
        md.requestVod();
    }

    @Override
    public void onStart() {
        if (playUrl == null) {
            return; // nothing resolved, nothing to start
        }
        Bundle b = new Bundle();
        b.putInt("status_code", STATUS_FIRST_FRAME);
        post(EVENT_STATUS, b);
    }

    @Override
    public void retry() {
        if (playUrl != null) {
            post(EVENT_PREPARED, null);
        }
    }

    /** Nothing plays, so pausing and resuming change nothing. */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /** Drops the events not yet delivered and the media data request not yet answered. */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        cancelRequest();
    }

    @Override
    public void stopAndRelease() {
        handler.removeCallbacksAndMessages(null);
        cancelRequest();
    }

    /** Ends playback once, as the real player does at the end of the video. */
    public void complete() {
        post(EVENT_COMPLETED, null);
    }

    private void cancelRequest() {
        if (mediaData != null) {
            mediaData.cancel();
        }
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
