/*
 * Parses a JSON reply into a list of PayChannel entries plus one BindMobileInfo, reading the
 * "channels" array and the "userInfo" object; callers then read both through the getters.
 */
package com.letv.lepaysdk.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.letv.lepaysdk.util.Logger2;

public class ChannelList {
    private List<PayChannel> channels = new ArrayList<PayChannel>();
    private BindMobileInfo userInfo = new BindMobileInfo();

    public ChannelList() {
        super();
    }

    public static ChannelList parse(String json) {
        ChannelList list = null;

        // Null or empty text returns null; any other text yields a ChannelList even if parsing
        // fails part way, because the list is created before the try block.
        if (TextUtils.isEmpty(json)) {
            Logger2.logError("json is empty!");

        } else {
            list = new ChannelList();

            try {
                JSONObject object = new JSONObject(json);
                JSONArray array = object.optJSONArray("channels");
                if (array != null && array.length() > 0) {
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        // A non-object entry gives null here, PayChannel.fromJson then returns
                        // null, and that null is added to the list as is.
                        JSONObject channelObject = array.optJSONObject(i);
                        list.channels.add(PayChannel.fromJson(channelObject));
                    }
                }

                JSONObject userObject = object.optJSONObject("userInfo");
                // A missing or empty userInfo keeps the instance made by the field initializer.
                if (userObject != null && userObject.length() > 0) {
                    list.userInfo = BindMobileInfo.fromJson(userObject);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    public List<PayChannel> getChannels() {
        return channels;
    }

    public BindMobileInfo getUserInfo() {
        return userInfo;
    }
}
