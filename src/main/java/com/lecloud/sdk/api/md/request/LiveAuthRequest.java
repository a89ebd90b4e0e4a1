/*
 * Requests live-stream playback info from the host tagged LIVE and parses the reply into a
 * LiveInfo. Query parameters come from the bundle set by setMediaDataParams, which must run first.
 * The reply may carry its payload Base64-encoded under value, and parseData unwraps it through
 * deCodeJson before mapping.
 */
package com.lecloud.sdk.api.md.request;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.lecloud.sdk.api.host.LeHostFactory;
import com.lecloud.sdk.api.md.entity.live.LiveInfo;
import com.lecloud.sdk.http.request.HttpRequest;
import com.lecloud.sdk.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 直播点播
 */
public class LiveAuthRequest extends HttpRequest {

	protected Bundle mediaDataParams;

	@Override
	public Map<String, String> buildHttpHeadParameter() {
		Map<String, String> headParams = new HashMap<String, String>();
		return headParams;
	}

	@Override
	public Map<String, String> buildHttpClientParameter() {
		Map<String, String> clientParams = new HashMap<String, String>();
		return clientParams;
	}

	@Override
	public Uri.Builder buildUrl() {
		Uri.Builder builder = new Uri.Builder();

		builder.scheme("http");
		builder.authority(new LeHostFactory().getHostByTag("LIVE"));
		String method = getMethod();
		if (method != null) {
			builder.path(method);
		}
		return builder;
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		Map<String, String> stringMap = new HashMap<String, String>();
		stringMap.put("p", mediaDataParams.getString("businessline"));
		// Bundle.getBoolean gives false for a missing key, so playType is 2 only when usehls is
		// set to true, and 1 otherwise.
		stringMap.put("playType", String.valueOf(mediaDataParams.getBoolean("usehls") ? 2 : 1));
		stringMap.put("key", SignUtils.getLiveKey(mContext.getApplicationContext()));
		stringMap.put("keyType", "2");
		// liveid takes precedence over streamid; if both are empty, neither id is sent.
		if (!TextUtils.isEmpty(mediaDataParams.getString("liveid"))) {
			stringMap.put("liveId", mediaDataParams.getString("liveid"));
		} else if (!TextUtils.isEmpty(mediaDataParams.getString("streamid"))) {
			stringMap.put("streamId", mediaDataParams.getString("streamid"));
		}

        stringMap.put("pu", mediaDataParams.getString("pu"));
		// isLetv is only ever sent as 1; a false or absent flag omits it.
		if (mediaDataParams.getBoolean("isletv")) {
			stringMap.put("isLetv", "1");
		}
        stringMap.put("cuid", mediaDataParams.getString("cuid"));
        stringMap.put("utoken", mediaDataParams.getString("utoken"));

		return stringMap;
	}

	@Override
	public Object parseData(Object data) {
		LiveInfo liveInfo = null;

		// Every failure is swallowed, so a bad body, bad Base64 or JSON that does not map all
		// yield null.
		try {
			if (data != null) {
				JSONObject jsData = new JSONObject(String.valueOf(data));
				String liveData = deCodeJson(jsData);
				jsData = new JSONObject(liveData);
				liveInfo = LiveInfo.fromJson(jsData);
			}
		} catch (Exception e) {
		}
		return liveInfo;

	}
	private String deCodeJson(JSONObject livedata){
		String liveData = null;
		// getString throws when value is missing, and Base64.decode throws on bad input; in either
		// case the whole object's text is returned, so a plain, unencoded reply still parses.
		try {
			String data = livedata.getString("value");
			if (data!=null){
				//进行解密
				liveData = new String(Base64.decode(data, Base64.DEFAULT));
			}
		}catch (Exception e){
			liveData = livedata.toString();
		}
		return liveData;
	}


	public String getMethod() {
		return "/v3/rtmp/rtmplive/playInfo";
	}

	public void setMediaDataParams(Bundle mediaDataParams) {
		this.mediaDataParams = mediaDataParams;
	}

}
