/*
 * Describes one payment channel or saved card from a server reply. fromJson copies a JSON object's
 * string and integer fields and its "isRemember" and "appSmallImg" arrays into an instance;
 * listFromJson parses JSON array text and keeps only card channels; the static cardTypeNames table
 * and getMaskedCardNum turn the stored card type and number into display text. Instances are
 * Serializable, so every field, including the full card number, travels with them.
 */
package com.letv.lepaysdk.model;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.letv.lepaysdk.util.Logger2;

public class PayChannel implements Serializable{
    private String bindId;
    private String cardNum;
    private int cardType;
    private String url;
    private String method;
    private String channelId;
    private String payType;
    private String name;
    /**
     * Starts as an empty array and is replaced only when appSmallImg has entries, so getAppImgs
     * does not return null.
     */
    private String[] appImgs = new String[0];
    private String smsurl;
    private String smsurl2;
    private String appImg2x;
    private String appImg3x;
    private String isSub;
    private String postUrl;
    /**
     * Same empty-array default as appImgs; filled from isRemember with one int per element.
     */
    private int isRemember[] = new int[0];
    private String cardExpireDate;
    
    

    /**
     * Maps the numeric cardType to a display label: 1 to 3 to Chinese-language labels, and 21, 22,
     * 23, 24, 27 and 30 to card scheme names. Shared by all instances and filled once when the
     * class loads.
     */
    private static Map<Integer, String> cardTypeNames = new HashMap<Integer, String>();

    static{
        cardTypeNames.put(1, "借记卡");
        cardTypeNames.put(2, "信用卡");
        cardTypeNames.put(3, "其他");
        cardTypeNames.put(30, "Paypal");
        cardTypeNames.put(21, "VISA");
        cardTypeNames.put(22, "MasterCard");
        cardTypeNames.put(23, "AMEX");
        cardTypeNames.put(24, "Discover");
        cardTypeNames.put(27, "JCB");
    }

    public static PayChannel fromJson(JSONObject json){
        PayChannel channel = null;
        // A null object logs and returns null, so callers passing optJSONObject results, like
        // ChannelList.parse, can get null back.
        if (json == null) {
            Logger2.logError("json is empty");
        }else{
            channel = new PayChannel();
            channel.setBindId(json.optString("bindId"));
            channel.setCardNum(json.optString("cardNum"));
            // optInt gives 0 for a missing or non-numeric cardType, and 0 has no entry in
            // cardTypeNames.
            channel.setCardType(json.optInt("cardType"));
            channel.setUrl(json.optString("url"));
            channel.setMethod(json.optString("method"));
            channel.setPayType(json.optString("payType"));
            channel.setChannelId(json.optString("channelId"));
            channel.setName(json.optString("name"));
            channel.setSmsurl2(json.optString("smsurl2"));
            channel.setSmsurl(json.optString("smsurl"));
            channel.setAppImg2x(json.optString("appImg2x"));
            channel.setAppImg3x(json.optString("appImg3x"));
            channel.setIsSub(json.optString("isSub"));
            channel.setPostUrl(json.optString("postUrl"));
            channel.setCardExpireDate(json.optString("cardExpireDate"));
            JSONArray arry = json.optJSONArray("isRemember");
            if(arry != null && arry.length() > 0){
                int size = arry.length();
                // A fresh array sized to the JSON array replaces the empty default; non-numeric
                // elements read as 0 through optInt.
                channel.isRemember = new int[size];
                for(int i= 0; i < size; i++){
                    int url = arry.optInt(i);
                    channel.isRemember[i] = url;
                    Log.e("Ta", "channel.isRemember: "+channel.isRemember[i]);
                }
            }
            JSONArray array = json.optJSONArray("appSmallImg");
            if(array != null && array.length() > 0){
                int size = array.length();
                // Same pattern for image URLs; the log reads index 0, which exists because the
                // length was checked above.
                channel.appImgs = new String[size];
                for(int i= 0; i < size; i++){
                    String url = array.optString(i);
                    channel.appImgs[i] = url;
                }
                Log.e("Ta", "channel.appImgs: "+channel.appImgs[0]);
            }
        }
        return channel;
    }

    public static List<PayChannel> listFromJson(String json){
        // Returns null for empty text, an empty array or text that is not a JSON array; otherwise
        // a list, which is empty if no entry is a card channel.
        List<PayChannel> channels = null;
        if (TextUtils.isEmpty(json)) {
            Logger2.logError("json is empty");
        }else{
            try {
                JSONArray jsonArry = new JSONArray(json);
                if (jsonArry.length() != 0) {
                    channels = new ArrayList<PayChannel>();
                    for(int i=0; i<jsonArry.length(); i++){
                        // getJSONObject throws for a non-object element, ending the loop; entries
                        // already kept are still returned.
                        PayChannel channel = fromJson(jsonArry.getJSONObject(i));
                        // Keeps only the "cardFast" and "cardBind" pay types; getPayType is not
                        // null here because optString returns an empty string for a missing key.
                        if (channel.getPayType().equals("cardFast") || channel.getPayType().equals("cardBind")) {
                            channels.add(channel);
                        }
                    }
                }else{
                    Logger2.logInfo("jsonArray is Empty");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return channels;
    }

    /**
     * Looks up the label for cardType, e.g. 22 gives "MasterCard"; unmapped values, including the
     * default 0, give null.
     */
    public String getCardTypeName(){
        return cardTypeNames.get(cardType);
    }

    public PayChannel() {
        super();
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * Shows only the last four characters, e.g. "1234567890" becomes "**** 7890"; a null, empty or
     * shorter-than-four number gives an empty string.
     */
    public String getMaskedCardNum(){
        StringBuilder sb = new StringBuilder("");
        if (! TextUtils.isEmpty(cardNum) && cardNum.length() >= 4)
            sb.append("**** ").append(cardNum.substring(cardNum.length() -4, cardNum.length()));

        return sb.toString();
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getBindId() {
        return bindId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAppImg3x(String appImg3x) {
        this.appImg3x = appImg3x;
    }

    public String[] getAppImgs() {
        return appImgs;
    }

    public String getSmsurl() {
        return smsurl;
    }

    public void setAppImg2x(String appImg2x) {
        this.appImg2x = appImg2x;
    }

    public String getIsSub() {
        return isSub;
    }

    public void setSmsurl(String smsurl) {
        this.smsurl = smsurl;
    }

    public String getSmsurl2() {
        return smsurl2;
    }

    public void setIsSub(String isSub) {
        this.isSub = isSub;
    }

    public int getCardType() {
        return cardType;
    }

    public void setSmsurl2(String smsurl2) {
        this.smsurl2 = smsurl2;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setCardExpireDate(String cardExpireDate) {
        this.cardExpireDate = cardExpireDate;
    }
    
    
}
