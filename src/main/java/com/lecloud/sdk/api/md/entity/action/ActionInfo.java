/*
 * Built by fromJson, which keeps the raw reply text beside the parsed fields; the cover config and
 * online-count flag are set afterwards through setters. A parcel carries the raw text, the cover's
 * image URL and the flag, and createFromParcel reparses the text, so the live list and every
 * parsed field are rebuilt rather than copied.
 */
package com.lecloud.sdk.api.md.entity.action;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity info reply: {"errCode":"","errMsg":"","activityId":…,"customerId":…,
 * "beginTime":…,"liveInfos":[LiveInfo…]}, with the cover config and online-count flag added
 * from the player configuration.
 */
public class ActionInfo implements Parcelable {
    /**
     * Raw reply text; the parcel carries it in place of the parsed fields.
     */
    private String json;
    private String errCode;
    private String errMsg;
    private String activityId;
    private String customerId;
    private String beginTime;
    private final List<LiveInfo> liveInfos = new ArrayList<LiveInfo>();
    private CoverConfig coverConfig;
    private boolean showOnlinePeople;

    public static ActionInfo fromJson(JSONObject json) {
        ActionInfo info = new ActionInfo();
        info.json = json.toString();
        // optString gives "" for missing keys, so these fields are never null.
        info.errCode = json.optString("errCode");
        info.errMsg = json.optString("errMsg");
        info.activityId = json.optString("activityId");
        info.customerId = json.optString("customerId");
        info.beginTime = json.optString("beginTime");
        JSONArray lives = json.optJSONArray("liveInfos");
        // A missing liveInfos array leaves the list empty.
        for (int i = 0; lives != null && i < lives.length(); i++) {
            info.liveInfos.add(LiveInfo.fromJson(lives.optJSONObject(i)));
        }
        return info;
    }

    public LiveInfo getLiveInfoById(String liveId) {
        for (LiveInfo live : liveInfos) {
            // Stored ids are never null, so a null argument simply matches nothing; with repeated
            // ids the first wins.
            if (live.getLiveId().equals(liveId)) {
                return live;
            }
        }
        return null;
    }

    public String getmActivityBeginTime() {
        return beginTime;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public CoverConfig getCoverConfig() {
        return coverConfig;
    }

    public void setCoverConfig(CoverConfig coverConfig) {
        this.coverConfig = coverConfig;
    }

    public boolean isShowOnlinePeople() {
        return showOnlinePeople;
    }

    public void setShowOnlinePeople(boolean showOnlinePeople) {
        this.showOnlinePeople = showOnlinePeople;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
        // A null string marks that no cover config was set; otherwise only its image URL travels.
        dest.writeString(coverConfig == null ? null : coverConfig.getCoverImgUrl());
        dest.writeInt(showOnlinePeople ? 1 : 0);
    }

    public static final Creator<ActionInfo> CREATOR = new Creator<ActionInfo>() {
        @Override
        public ActionInfo createFromParcel(Parcel in) {
            try {
                // Reads follow the write order: text, cover URL, flag.
                ActionInfo info = fromJson(new JSONObject(in.readString()));
                String cover = in.readString();
                if (cover != null) {
                    // The cover is rebuilt from its URL alone, which is CoverConfig's only field.
                    info.coverConfig = new CoverConfig();
                    info.coverConfig.coverImgUrl = cover;
                }
                info.showOnlinePeople = in.readInt() == 1;
                return info;
            } catch (JSONException e) {
                // Text that no longer parses yields null instead of an ActionInfo.
                return null;
            }
        }

        @Override
        public ActionInfo[] newArray(int size) {
            return new ActionInfo[size];
        }
    };
}
