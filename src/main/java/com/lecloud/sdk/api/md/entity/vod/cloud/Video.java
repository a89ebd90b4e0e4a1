/*
 * Built by fromJson into nested Data, UserInfo and VideoInfo objects, keeping the raw reply text;
 * uu and vu are not in the reply and are set through their setters. The VideoHolder getters walk
 * down the nesting and return null when any level is absent. A parcel carries the raw text, then
 * uu, then vu, and createFromParcel reparses the text and restores the two ids in that same order.
 */
package com.lecloud.sdk.api.md.entity.vod.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import com.lecloud.sdk.api.md.entity.vod.VideoHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The GPC reply for one VOD video:
 * {"code":0,"message":"","timestamp":"…","data":{"user_info":{"user_id":…},
 * "video_info":{"video_id":…,"cid":…,"pid":…,"media":[{"vtype":…,"main_url":…}]}}}.
 * A code other than 0 is an error.
 */
public class Video implements Parcelable, VideoHolder {
    private String json;
    private int code;
    private String message;
    private String timestamp;
    private Data data;
    /**
     * Filled only by the setters or from a parcel, never from the reply.
     */
    private String uu;
    private String vu;

    public static Video fromJson(JSONObject json) {
        Video video = new Video();
        video.json = json.toString();
        // An absent code reads as -1, so a reply such as {} counts as an error through isError.
        video.code = json.optInt("code", -1);
        video.message = json.optString("message");
        video.timestamp = json.optString("timestamp");
        JSONObject data = json.optJSONObject("data");
        // Without a data object, data stays null and the VideoHolder getters return null.
        if (data != null) {
            video.data = new Data();
            JSONObject user = data.optJSONObject("user_info");
            if (user != null) {
                video.data.userInfo = new UserInfo();
                video.data.userInfo.userId = user.optString("user_id");
            }
            JSONObject info = data.optJSONObject("video_info");
            if (info != null) {
                VideoInfo vi = new VideoInfo();
                vi.videoId = info.optString("video_id");
                vi.cid = info.optString("cid");
                vi.pid = info.optString("pid");
                JSONArray media = info.optJSONArray("media");
                // A missing media array leaves the list empty.
                for (int i = 0; media != null && i < media.length(); i++) {
                    vi.media.add(MediaEntity.fromJson(media.optJSONObject(i)));
                }
                video.data.videoInfo = vi;
            }
        }
        return video;
    }

    /**
     * The nested classes have getters only; Video.fromJson fills their private fields directly,
     * which Java allows from the enclosing class.
     */
    public static class Data {
        private UserInfo userInfo;
        private VideoInfo videoInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public VideoInfo getVideoInfo() {
            return videoInfo;
        }
    }

    public static class UserInfo {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }

    public static class VideoInfo {
        private String videoId;
        private String cid;
        private String pid;
        private final List<MediaEntity> media = new ArrayList<MediaEntity>();

        public String getVideoId() {
            return videoId;
        }

        public List<MediaEntity> getMedia() {
            // Returns the held list itself, not a copy.
            return media;
        }
    }

    public int getCode() {
        return code;
    }

    public boolean isError() {
        return code != 0;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Data getData() {
        return data;
    }

    public void setUu(String uu) {
        this.uu = uu;
    }

    public void setVu(String vu) {
        this.vu = vu;
    }

    @Override
    public String getUserId() {
        // Null when either the data or the user info is absent, e.g. a reply with data but no
        // user_info.
        return data != null && data.userInfo != null ? data.userInfo.userId : null;
    }

    @Override
    public String getVideoId() {
        // Like getCid and getPid below, null when data or video_info is absent.
        return data != null && data.videoInfo != null ? data.videoInfo.videoId : null;
    }

    @Override
    public String getCid() {
        return data != null && data.videoInfo != null ? data.videoInfo.cid : null;
    }

    @Override
    public String getPid() {
        return data != null && data.videoInfo != null ? data.videoInfo.pid : null;
    }

    @Override
    public String getUU() {
        return uu;
    }

    @Override
    public String getVU() {
        return vu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
        dest.writeString(uu);
        dest.writeString(vu);
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            try {
                // Reads follow the write order: text, uu, vu.
                Video video = fromJson(new JSONObject(in.readString()));
                video.uu = in.readString();
                video.vu = in.readString();
                return video;
            } catch (JSONException e) {
                // Text that no longer parses yields null instead of a Video.
                return null;
            }
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
