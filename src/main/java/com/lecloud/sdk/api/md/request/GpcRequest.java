/*
 * Requests short-video playback data from the GPC host and parses the JSON reply into a Video.
 * buildUrlParameter reads the bundle given to setMediaDataParams, so that setter must run first.
 * Partway through building the map, it signs the map with getMd5Sign.
 */
package com.lecloud.sdk.api.md.request;

import android.net.Uri;
import android.os.Bundle;

import com.lecloud.sdk.api.host.LeHostFactory;
import com.lecloud.sdk.api.md.entity.vod.cloud.Video;
import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.lecloud.sdk.http.request.HttpRequest;
import com.letv.cache.Md5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 小视频点播
 */
public class GpcRequest extends HttpRequest {

    private Bundle mediaDataParams;

    // 小视频加密
    private static final String secretkey = "YOUR_GPC_SECRET_KEY";

    @Override
    public Map<String, String> buildHttpHeadParameter() {
        Map<String, String> stringMap = new HashMap<String, String>();
        return stringMap;
    }

    @Override
    public Map<String, String> buildHttpClientParameter() {
        Map<String, String> stringMap = new HashMap<String, String>();
        return stringMap;
    }

    @Override
    public Uri.Builder buildUrl() {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme("http");
        builder.authority(new LeHostFactory().getHostByTag("GPC"));
        String method = getMethod();
        if (method != null) {
            // Unlike the other requests here, this path is given an explicit leading slash.
            builder.path("/" + method);
        }
        return builder;
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("cf", "android");
        stringMap.put("format", "json");
        stringMap.put("ran", mediaDataParams.getString("ran"));
        stringMap.put("uu", mediaDataParams.getString("uuid"));
        stringMap.put("vu", mediaDataParams.getString("vuid"));
        stringMap.put("ver", "2.1");
        stringMap.put("pver", "android_1.0.1");
        stringMap.put("payer_name", mediaDataParams.getString("payname"));
        stringMap.put("check_code", mediaDataParams.getString("checkCode"));
        stringMap.put("plat", "android2.1");
        // The map is signed here, before p, playid, pf, spf, pu and lang are added, so those
        // entries never enter the signature.
        stringMap.put("sign", getMd5Sign(stringMap));
        stringMap.put("p", mediaDataParams.getString("businessline"));
        stringMap.put("playid", "0");
        stringMap.put("pf", "android");
        stringMap.put("spf", LeCloudPlayerConfig.getInstance()
                .getSpf());
        stringMap.put("pu", mediaDataParams.getString("pu"));
        stringMap.put("lang", LeCloudPlayerConfig.getLangParam());
        return stringMap;
    }
    @Override
    public Object parseData(Object data) {
        // 当前请求为json格式
        Video video = null;
        // A null body becomes the text "null", which JSONObject rejects; that exception and any
        // other are swallowed, leaving video null.
        try {
            JSONObject jsData = new JSONObject(String.valueOf(data));
            video = Video.fromJson(jsData);
        } catch (Exception e) {
        }
        return video;
    }

    public void setMediaDataParams(Bundle mediaDataParams) {
        this.mediaDataParams = mediaDataParams;
    }

    public String getMethod() {
        return "gpc.php";
    }

    private String getMd5Sign(Map<String, String> data) {
        // Keys are sorted to give a fixed order, and only cf, format, ran, uu, ver and vu are
        // kept. For example, with ran r, uu u and vu v, the string is
        // cfandroidformatjsonranruuuver2.1vuv plus the secret key, which Md5Util then hashes. A
        // missing bundle value is appended as the text null.
        List<String> list = new ArrayList<String>(data.keySet());
        Collections.sort(list);
        StringBuffer buffer = new StringBuffer();
        try {
            for (String key : list) {
                String value = data.get(key);
                if (key.equals("cf") || key.equals("format") || key.equals("ran") || key.equals("uu")
                        || key.equals("vu") || key.equals("ver")) {
                    buffer.append(key).append(value);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Md5Util.md5(buffer.append(secretkey).toString());
    }
}
