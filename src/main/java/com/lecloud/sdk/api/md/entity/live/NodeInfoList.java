/*
 * Keeps the raw reply text for the parcel and parses only the error fields from it;
 * createFromParcel reparses that text and returns null if it no longer parses.
 */
package com.lecloud.sdk.api.md.entity.live;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The GSLB reply: {"ercode":0,"errinfo":"","nodelist":[{"location":…}]}. An ercode other than 0
 * is an error (444: CDN overload); the player reads the node list from the parcel.
 */
public class NodeInfoList implements Parcelable {
    private String json;
    private String ercode;
    private String errinfo;

    public static NodeInfoList fromJson(JSONObject json) {
        NodeInfoList list = new NodeInfoList();
        list.json = json.toString();
        // optString renders a numeric ercode as text and defaults an absent one to "0", so both 0
        // and a missing ercode mean success, while 444 becomes "444" and isError returns true.
        list.ercode = json.optString("ercode", "0");
        // A missing errinfo reads as an empty string.
        list.errinfo = json.optString("errinfo");
        return list;
    }

    public boolean isError() {
        return !"0".equals(ercode);
    }

    public String getErcode() {
        return ercode;
    }

    public String getErrinfo() {
        return errinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    public static final Creator<NodeInfoList> CREATOR = new Creator<NodeInfoList>() {
        @Override
        public NodeInfoList createFromParcel(Parcel in) {
            try {
                return fromJson(new JSONObject(in.readString()));
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public NodeInfoList[] newArray(int size) {
            return new NodeInfoList[size];
        }
    };
}
