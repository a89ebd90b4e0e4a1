/*
 * Built by fromJson, which keeps the raw reply text beside the parsed fields and streams; the
 * parcel carries only that text and createFromParcel reparses it, returning null if it no longer
 * parses. Stream ids are found by a linear search of the streams in reply order.
 */
package com.lecloud.sdk.api.md.entity.live;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The live auth reply: {"errCode":"","errMsg":"","customerId":…,"liveId":…,"playType":1|2,
 * "streams":[Stream…]}. playType 2 is HLS, 1 RTMP, absent means as requested.
 */
public class LiveInfo implements Parcelable {
    private String json;
    private String errCode;
    private String errMsg;
    private String customerId;
    private String liveId;
    private int playType;
    private final List<Stream> streams = new ArrayList<Stream>();

    public static LiveInfo fromJson(JSONObject json) {
        LiveInfo info = new LiveInfo();
        info.json = json.toString();
        info.errCode = json.optString("errCode");
        info.errMsg = json.optString("errMsg");
        info.customerId = json.optString("customerId");
        info.liveId = json.optString("liveId");
        // optInt gives 0 when playType is absent, the value playTypeHls treats as "as requested".
        info.playType = json.optInt("playType");
        JSONArray streams = json.optJSONArray("streams");
        for (int i = 0; streams != null && i < streams.length(); i++) {
            info.streams.add(Stream.fromJson(streams.optJSONObject(i)));
        }
        return info;
    }

    public List<Stream> getStreams() {
        // Returns the held list itself, so a caller's changes show in this object.
        return streams;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getLiveId() {
        return liveId;
    }

    /** Whether the streams are HLS; useHls is what the request asked for. */
    public boolean playTypeHls(boolean useHls) {
        // E.g. playType 0 with useHls true gives true; playType 1 with useHls true gives false;
        // playType 2 always gives true.
        return playType == 0 ? useHls : playType == 2;
    }

    public String getStreamIdByVtype(String vtype) {
        for (Stream stream : streams) {
            // Rate types are never null after parsing, so a null vtype matches nothing; the first
            // stream of a rate wins and no match gives null.
            if (stream.getRateType().equals(vtype)) {
                return stream.getStreamId();
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel in) {
            try {
                return fromJson(new JSONObject(in.readString()));
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };
}
