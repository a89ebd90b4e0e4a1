/*
 * Records video playback events with the shared Tracker instance, which the constructor
 * initialises with the context. newVideoPlayInfo builds a request builder tagged with the current
 * video id and the init event. sendVideoTracker then sets the event name and times on that builder
 * and calls trackPlay or trackEnd. setVideoUnique must come before newVideoPlayInfo, or the
 * builder keeps the old or null id.
 */
package com.lecloud.sdk.api.IRtracker;

import android.content.Context;
import android.util.Log;

import cn.tracker.sdk.core.Tracker;
import cn.tracker.sdk.core.video.AgnesTrackerRequestBuilder;

/**
 * Reports video play events to the tracker.
 */
public class IRTracker {
    private static final String TAG = "IRTracker";
    public static final String INIT = "init";
    public static final String PAUSE = "pause";
    public static final String PLAY = "play";
    public static final String END = "end";
    private final Context mContext;
    /**
     * Read only when newVideoPlayInfo builds a builder, so changing it later does not update the
     * existing one.
     */
    private String mVideoUnique;

    /**
     * Null until newVideoPlayInfo runs, and each call replaces it; while it is null,
     * sendVideoTracker only logs.
     */
    private AgnesTrackerRequestBuilder mVideoPlayInfo;

    public IRTracker(Context context) {
        mContext = context;
        Tracker.getInstance().init(mContext, "YOUR_TRACKING_ID");
    }

    /**
     * Create a new player basic information
     */
    public AgnesTrackerRequestBuilder newVideoPlayInfo() {
        mVideoPlayInfo = new AgnesTrackerRequestBuilder();
        mVideoPlayInfo.setVideoUnique(mVideoUnique);
        mVideoPlayInfo.setProvider("acmevideo");
        mVideoPlayInfo.setEventName(IRTracker.INIT);
        return mVideoPlayInfo;
    }

    /**
     * @param eventName the event type, e.g. {@link #PLAY} or {@link #END}
     * @param startPlayTime first time value of the event
     * @param endPlayTime second time value of the event
     */
    public void sendVideoTracker(String eventName, long startPlayTime, long endPlayTime) {
        if (mVideoPlayInfo == null) {
            Log.d(TAG, "VideoPlayInfo is null");
        } else {
            try {
                mVideoPlayInfo.setEventName(eventName);
                mVideoPlayInfo.setStartTime(startPlayTime);
                mVideoPlayInfo.setEndTime(endPlayTime);
                // Only PLAY and END reach the tracker; any other name, PAUSE or INIT included,
                // just updates the builder. The times stay on the builder and are not passed to
                // trackPlay or trackEnd. A null eventName throws here and is caught below.
                if (eventName.equals(IRTracker.PLAY)) {
                    Tracker.getInstance().trackPlay(mContext);
                } else {
                    if (eventName.equals(IRTracker.END)) {
                        Tracker.getInstance().trackEnd(mContext);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "sendVideoTracker Exception", e);
            }
        }
    }

    public void setVideoUnique(String videoUnique) {
        mVideoUnique = videoUnique;
    }
}
