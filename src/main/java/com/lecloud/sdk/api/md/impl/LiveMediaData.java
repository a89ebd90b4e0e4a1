/*
 * Fetches live-stream media data in two separate steps, each reporting to the MediaDataListener.
 * requestLive sends a live auth request whose cached listener stores the LiveInfo and reports
 * event 6001. requestGSLB queries a scheduling URL and reports the node list as event 6002.
 * findUrlByRate then builds a playable URL from the stored LiveInfo and a fixed query suffix.
 */
package com.lecloud.sdk.api.md.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lecloud.sdk.api.md.ILiveMediaData;
import com.lecloud.sdk.api.md.entity.live.LiveInfo;
import com.lecloud.sdk.api.md.entity.live.NodeInfoList;
import com.lecloud.sdk.api.md.entity.live.Stream;
import com.lecloud.sdk.api.md.request.GslbRequest;
import com.lecloud.sdk.api.md.request.LiveAuthRequest;
import com.lecloud.sdk.http.logutils.LeLog;
import com.lecloud.sdk.http.request.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 直播 video model  逻辑类，管理视频所有数据和接口请求
 */
public class LiveMediaData extends MediaData implements ILiveMediaData {
	
	private static final String TAG = "LiveMediaData";

	protected LiveInfo liveInfo;

	/**
	 * Not set in this class; ActionLiveMediaData fills it from the activity auth reply.
	 */
	protected String mActivityBeginTime;

	public LiveMediaData(Context c) {
		super(c);

	}

	protected void liveAuthRequest() {

		printMediaParam();

		LiveAuthRequest request = new LiveAuthRequest();

		request.setMediaDataParams(mediaDataParams);

		request.setContext(context);

		request.setOnResultListener(createResultListener());
		request.executeOnPoolExecutor();
	}

	private HttpRequest.OnResultListener onResultListener;
	
	/**
	 * Built once and reused by every liveAuthRequest. A reply counts as success only if it has at
	 * least one stream. A LiveInfo with no streams gives 600003; stats_code 50, error_code and
	 * error_msg are added only when errMsg is non-empty. A null result gives 600004.
	 */
	protected  HttpRequest.OnResultListener createResultListener() {

		if (onResultListener == null) {
			onResultListener = new HttpRequest.OnResultListener() {

				@Override
				public void OnRequestResult(HttpRequest request, Object result) {
					
					if (isCancel()) {
						return;
					}
					
					mzDone();

					setIsActive(false);

					Bundle data = new Bundle();
					data.putInt("http_code",
							request.getStatusCode());

					// 请求成功
					if (result != null) {
						// 保存返回的结果
						liveInfo = (LiveInfo) result;
						List<Stream> sList = liveInfo.getStreams();

						if(null != sList && sList.size() != 0) {
							data.putInt("status_code", 600001);
							data.putParcelable("data", liveInfo);
						}else {
							String errCode = liveInfo.getErrCode();
							String errMsg = liveInfo.getErrMsg();
							data.putInt("status_code", 600003);
							if(!TextUtils.isEmpty(errMsg)) {
								data.putInt("stats_code", 50);
								data.putString("error_code", errCode);
								data.putString("error_msg", errMsg);
							}
							
							printMediaResult("请求直播媒资error", request.getStatusCode(), errCode, errMsg);

						}
					} else {
						data.putInt("status_code", 600004);
					}
					if(null != listener) {
						listener.onMediaDataEvent(6001, data);
					}
				}
			};
		}
		return onResultListener;
	}

	@Override
	public void requestGSLB(String gslbUrl) {
		
		if(isCancel()){
			return;
		}
		
		gslbStart();
		
        // Unlike requestLive, this marks the object active before sending; the reply clears the
        // flag.
        setIsActive(true);
        
        LeLog.dPrint(TAG, "开始访问调度服务器" + gslbUrl);
		GslbRequest request = new GslbRequest();

		request.setUrl(gslbUrl);

		request.setContext(context);

		request.setOnResultListener(new HttpRequest.OnResultListener() {

			@Override
			public void OnRequestResult(HttpRequest request, Object result) {
				
				if(isCancel()){
					return;
				}
				
				gslbDone();
				setIsActive(false);
				Bundle data = new Bundle();
				data.putInt("http_code",
						request.getStatusCode());
				
				if (result != null) {
					NodeInfoList nInfolist = (NodeInfoList) result;
					if (nInfolist.isError()) {
						// Code 444 only adds a log line; it is otherwise reported like any other
						// error.
						if("444".equals(nInfolist.getErcode())){
							LeLog.ePrint(TAG, "CDN过载保护 ,直播无法播放");
						}
						data.putInt("status_code", 600003);
						data.putInt("stats_code", 473);
						data.putString("error_code", nInfolist.getErcode());
						data.putString("error_msg", nInfolist.getErrinfo());
						
						printMediaResult("请求调度error", request.getStatusCode(), nInfolist.getErcode(), nInfolist.getErrinfo());
	   					
					} else {
						data.putInt("status_code", 600001);
						data.putParcelable("data", nInfolist);
					}
				} else {
					printMediaResult("请求调度error", request.getStatusCode(), null, null);
					data.putInt("status_code", 600004);
				}
				if(null != listener) {
					listener.onMediaDataEvent(6002, data);
				}
			}
		});
		request.executeOnPoolExecutor();
	}

	@Override
	public void requestLive() {
		if (isCancel()) {
			return;
		}
		mzStart();
		liveAuthRequest();
	}

	@Override
	public void requestLive(String liveId) {
		// Overwrites liveid in the shared params, so the auth request targets this id.
		mediaDataParams.putString("liveid", liveId);
		requestLive();
	}


	@Override
	public void cancel() {
		super.cancel();
		// With the LiveInfo dropped, findUrlByRate and both id getters return null.
		liveInfo = null;
	}

	@Override
	public String findUrlByRate(String rate) {
		Map<String, String> params = buildParams();
		Uri.Builder builder = new Uri.Builder();
		Set<String> keys = params.keySet();
	    for(String key : keys){
	    	builder.appendQueryParameter(key, params.get(key));
	    }
		// A Uri.Builder with only query parameters renders as "?k=v&…". substring(1) drops the "?"
		// and an "&" is prefixed, giving for example "&tag=live&platid=10…" in HashMap order.
		String suffix = "&"+builder.build().toString().substring(1);
		if(liveInfo != null && liveInfo.getStreams() != null && liveInfo.getStreams().size() > 0){
			for(Stream stream : liveInfo.getStreams()){
				if(stream.getRateType().equals(rate)){
					String url = stream.getStreamUrl();
					if(liveInfo.playTypeHls(mediaDataParams.getBoolean("usehls", false))){
						// Replaces every "rtmp" in the suffix, which turns scheme=rtmp into
						// scheme=hls.
						suffix = suffix.replace("rtmp", "hls");
					}
					return url+suffix;
				}
			}
		}
		return null;
	}

	/**
	 * A new map on each call, so callers may change it freely.
	 */
	public Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<>();
		params.put("tag", "live");
		params.put("platid", "10");
		params.put("splatid", "1080");
		params.put("format", "1");
		params.put("expect","3");
		params.put("scheme","rtmp");
		params.put("ext","m3u8");
		return params;
	}


	@Override
	public String getUserId() {
		return liveInfo != null ? liveInfo.getCustomerId():null;
	}

	@Override
	public String getVideoId() {
		return liveInfo != null ? liveInfo.getLiveId():null;
	}

	@Override
	public String getmActivityBeginTime() {
		return mActivityBeginTime;
	}
}
