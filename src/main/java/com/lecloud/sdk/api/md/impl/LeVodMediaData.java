/*
 * Fetches on-demand video media data through a GpcRequest and reports the outcome to the
 * MediaDataListener as event 6000. The reply is kept in the video field, which getVideoId,
 * getUserId and findUrlByRate read afterwards. A timestamp error triggers up to two unreported
 * retries using the server's timestamp, and setMediaDataParams resets the retry counter.
 */
package com.lecloud.sdk.api.md.impl;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.lecloud.sdk.api.md.IVodMediaData;
import com.lecloud.sdk.api.md.entity.vod.cloud.MediaEntity;
import com.lecloud.sdk.api.md.entity.vod.cloud.Video;
import com.lecloud.sdk.api.md.request.GpcRequest;
import com.lecloud.sdk.http.logutils.LeLog;
import com.lecloud.sdk.http.request.HttpRequest;

import java.nio.charset.Charset;
import java.util.List;

/**
 * 点播 video model  逻辑类，管理视频所有数据和接口请求
 */
public class LeVodMediaData extends MediaData implements IVodMediaData{

	/**
	 * Sent as the ran parameter. It starts as the Unix time in seconds at construction and is
	 * replaced by the server's timestamp on a retry.
	 */
	private String serverTimestamp = String.valueOf(System.currentTimeMillis()/1000);
	private Video video;
	/**
	 * Timestamp-error retries done for the current params.
	 */
	private int count;
    public LeVodMediaData(Context c) {
    	super(c);
    }
	
	@Override
	public void requestVod() {
		if(isCancel()){
			return;
		}
		printMediaParam();
        mzStart();
        GpcRequest request = new GpcRequest();
        mediaDataParams.putString("ran", serverTimestamp);
		request.setMediaDataParams(mediaDataParams);
		request.setContext(context);
		request.setOnResultListener(new HttpRequest.OnResultListener() {
			
			@Override
			public void OnRequestResult(HttpRequest request, Object result) {
				
				if(isCancel()){
					return;
				}
				mzDone();

                setIsActive(false);
                Bundle data = new Bundle();
                data.putInt("http_code",
                        request.getStatusCode());
                //请求成功
                if(result != null) {
                    video = (Video) result;
                    // Copies uuid and vuid from the request params into the reply object, so they
                    // travel with the data passed to the listener.
                    video.setUu(mediaDataParams.getString("uuid"));
                    video.setVu(mediaDataParams.getString("vuid"));
                    // 时间戳错误时用服务器时间戳重试，最多两次
                    if (TIMESTEMP_ERROR == video.getCode() && count < 2) {
                        // With count at 0 and then 1 the request is resent, so at most three
                        // requests go out. On a third timestamp error count is 2, and the reply
                        // falls through to the isError branch. The return skips the listener, so
                        // only the final reply is reported.
                        serverTimestamp = video.getTimestamp();
                        count++;
                        LeLog.ePrint("LeVodMediaData", "TIMESTEMP_ERROR,Retry...");
                        requestVod();
                        return;
                    }
                    if(video.isError()) {
                        data.putInt("status_code",
                                600003);
                        data.putInt("stats_code", 153);
                        data.putString("error_code", String.valueOf(video.getCode()));
                        data.putString("error_msg", video.getMessage());

                        printMediaResult("gpc", request.getStatusCode(), video.getCode(), video.getMessage());
                    } else {
						LeLog.ePrint("LeVodMediaData", "MEDIADATA_SUCCESS!!");
						printMediaResult("gpc", request.getStatusCode(), video.getCode(), video.getMessage());
                        data.putInt("status_code",
                                600001);
                        data.putParcelable("data", video);
                    }
                }else{
                	printMediaResult("gpc", request.getStatusCode(), null, null);
                    data.putInt("status_code",
                            600004);
                }

                if(null != listener) {
                    listener.onMediaDataEvent(6000, data);
                }

            }
		});
		request.executeOnPoolExecutor();
	}

	@Override
	public String getVideoId() {
		return (null != this.video && null != this.video.getData() && null != this.video.getData().getVideoInfo()) ? this.video.getData().getVideoInfo().getVideoId() : null;
	}

	@Override
	public String getUserId() {
		return (null != this.video && null != this.video.getData() && null != this.video.getData().getUserInfo()) ? this.video.getData().getUserInfo().getUserId() : null;
	}

	@Override
	public String findUrlByRate(String rate) {
		// Takes the first media entry whose vtype equals rate. Its main_url is Base64 text
		// (default flags), returned decoded as UTF-8. Returns null when no entry matches.
		String url = null;
		List<MediaEntity> list = video.getData().getVideoInfo().getMedia();
		for(MediaEntity e : list){
			if(e.getVtype().equals(rate)){
				url = e.getMain_url();
				LeLog.ePrint("LeVodMediaData", "findUrlByRate, url="+url);
				byte[] bytes = Base64.decode(url, 0);
				url = new String(bytes, Charset.forName("UTF-8"));
				break;
			}
		}
		return url;
	}

	@Override
	public void setMediaDataParams(Bundle mediaDataParams) {
		super.setMediaDataParams(mediaDataParams);
		// New params start a fresh retry budget.
		count = 0;
	}

}
