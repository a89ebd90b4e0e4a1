package com.lecloud.sdk.api.IRtracker;

import android.content.Context;

/**
 * Proxy for {@link IRTracker}.
 */

public class IRTrackerProxy {

    private IRTracker irTracker;

    public IRTrackerProxy(Context context) {
        irTracker = new IRTracker(context);
    }

    /**
     * Sends a play event.
     */
    public void play(long startPlayTime, long endPlayTime) {
        irTracker.sendVideoTracker(IRTracker.PLAY, startPlayTime, endPlayTime);
    }

    /**
     * Sends an end event.
     */
    public void playEnd(long startEndTime, long endEndTime) {
        irTracker.sendVideoTracker(IRTracker.END, startEndTime, endEndTime);
    }

    /**
     * Set the video identification to play and create new play info for it
     */
    public void setVideoUnique(String videoUnique) {
        // Order matters: newVideoPlayInfo reads the id set by this line, so swapping them would
        // report the previous video's id.
        irTracker.setVideoUnique(videoUnique);
        irTracker.newVideoPlayInfo();
    }


}
