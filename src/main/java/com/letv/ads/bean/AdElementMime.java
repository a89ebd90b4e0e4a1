/*
 * Plain data holder for one ad that can be sent as a Parcelable or as a Serializable; its public
 * fields are set and read directly.
 */
package com.letv.ads.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One ad of a video, as the ad SDK plugin returns it: its id, media URL, duration in seconds and
 * click-through URL.
 */
public class AdElementMime implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String url;
    public int duration;
    public String clickThrough;

    public String getId() {
        return id;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four fields go out in a fixed order that createFromParcel must read back exactly, or
        // values land in the wrong fields.
        dest.writeString(id);
        dest.writeString(url);
        dest.writeInt(duration);
        dest.writeString(clickThrough);
    }

    public static final Creator<AdElementMime> CREATOR = new Creator<AdElementMime>() {
        @Override
        public AdElementMime createFromParcel(Parcel in) {
            // Uses the implicit no-argument constructor and fills the public fields directly.
            AdElementMime ad = new AdElementMime();
            ad.id = in.readString();
            ad.url = in.readString();
            ad.duration = in.readInt();
            ad.clickThrough = in.readString();
            return ad;
        }

        @Override
        public AdElementMime[] newArray(int size) {
            return new AdElementMime[size];
        }
    };
}
