/*
 * Stand-in for the video-play bean of a closed third-party video-measurement SDK that cannot be
 * had. It only holds what it is given.
 */
package cn.tracker.sdk.core.video;

public class AgnesTrackerRequestBuilder {
    private String videoUnique;
    private String provider;
    private String eventName;
    private long startTime;
    private long endTime;

    public void setVideoUnique(String videoUnique) {
        this.videoUnique = videoUnique;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
