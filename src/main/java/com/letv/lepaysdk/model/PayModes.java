/*
 * Turns one JSON object into a pay mode: fourteen string fields, a flat map of extra parameters
 * and a list of nested modes, each built by the same fromJson call on the "subModes" array. After
 * parsing, callers read the values through getters, and a few setters let code build or adjust an
 * entry by hand. Because fromJson recurses, the nesting of sub-modes follows the depth of the
 * JSON.
 */
package com.letv.lepaysdk.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One pay mode of a trade's "paylist" (a channel the cashier lists on the left). Channels 22 and 23
 * may be gathered as sub-modes of one entry.
 */
public class PayModes implements Serializable {
    private static final long serialVersionUID = 1L;

    private String channelId;
    private String name;
    private String title;
    private String desc;
    private String icon;
    private String iconUrl;
    private String logoUrl;
    private String category;
    private String price;
    private String payType;
    private String account;
    private String orderNo;
    private String qrUrl;
    private String paytypes;
    /**
     * Filled from the "params" object; optString stores any non-string value (number, nested
     * object) as its text.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Never null: a mode with no "subModes" array keeps this empty list.
     */
    private ArrayList<PayModes> subModes = new ArrayList<PayModes>();

    /**
     * Returns null for null input; absent keys become "".
     */
    public static PayModes fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        PayModes mode = new PayModes();
        mode.channelId = json.optString("channelId");
        mode.name = json.optString("name");
        mode.title = json.optString("title");
        mode.desc = json.optString("desc");
        mode.icon = json.optString("icon");
        mode.iconUrl = json.optString("iconUrl");
        mode.logoUrl = json.optString("logoUrl");
        mode.category = json.optString("category");
        mode.price = json.optString("price");
        mode.payType = json.optString("payType");
        mode.account = json.optString("account");
        mode.orderNo = json.optString("orderNo");
        mode.qrUrl = json.optString("qrUrl");
        mode.paytypes = json.optString("paytypes");
        JSONObject p = json.optJSONObject("params");
        if (p != null) {
            Iterator<String> keys = p.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mode.params.put(key, p.optString(key));
            }
        }
        // Elements that are not JSON objects give null from optJSONObject and fromJson, so they
        // are skipped; for example [{...}, 5] yields one sub-mode.
        JSONArray subs = json.optJSONArray("subModes");
        if (subs != null) {
            for (int i = 0; i < subs.length(); i++) {
                PayModes sub = fromJson(subs.optJSONObject(i));
                if (sub != null) {
                    mode.subModes.add(sub);
                }
            }
        }
        return mode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getPrice() {
        return price;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The title shown in the list; an entry built in code has only a name.
     */
    public String getTitle() {
        // Falls back to name when title is null or "", so a parsed mode without "title" shows its
        // name (and "" if name is also absent).
        return TextUtils.isEmpty(title) ? name : title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPayType() {
        return payType;
    }

    public String getAccount() {
        return account;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    /** Comma-separated icon URLs. */
    public String getPaytypes() {
        return paytypes;
    }

    /**
     * Returns the live map, so changes made by a caller change this mode.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Returns the live list; adding to it adds sub-modes to this entry.
     */
    public List<PayModes> getSubModes() {
        return subModes;
    }

    @Override
    public String toString() {
        // Prints only the number of sub-modes, not their contents.
        return "PayModes{channelId=" + channelId + ", title=" + getTitle() + ", subModes=" + subModes.size() + "}";
    }
}
