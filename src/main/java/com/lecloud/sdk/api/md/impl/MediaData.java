/*
 * Base media-data object holding the params, listener and context that subclasses use to send
 * requests and report results. It keeps an active flag that replies clear and a one-way cancel
 * flag that makes replies be ignored. Two start/done timer pairs measure elapsed times, exposed
 * through getters. Its request and lookup methods are empty defaults.
 */
package com.lecloud.sdk.api.md.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lecloud.sdk.api.md.IMediaData;
import com.lecloud.sdk.http.logutils.LeLog;
import com.lecloud.sdk.listener.MediaDataListener;

/**
 * video model  逻辑类，管理视频所有数据和接口请求
 */
public class MediaData implements IMediaData{
	
	protected MediaDataListener listener;
	protected Bundle mediaDataParams;
	protected Context context;
	
	private long gslbStart;
	private long gslbUse;
	private long mzStart;
	private long mzUse;
	/**
	 * True from construction and after each setMediaDataParams.
	 */
	private boolean isActive = true;
	/**
	 * Set by cancel; none of the methods here clear it.
	 */
	private boolean isCancel;
	
	private static final String TAG = "MediaData";

	public static final int TIMESTEMP_ERROR = 10071;
	public MediaData(Context c) {
		this.context = c;
	}
	
	@Override
	public void setMediaDataParams(Bundle data) {
		isActive = true;
		mediaDataParams = data;
	}

	@Override
	public void setMediaDataListener(MediaDataListener l) {
		listener = l;
	}
	
	protected void printMediaParam() {
		if(null != mediaDataParams) {
			StringBuilder param = new StringBuilder("媒资请求参数:");
			for(String key : mediaDataParams.keySet()) {
				param.append(key).append("=").append(mediaDataParams.get(key)).append(" ");
			}
			LeLog.dPrint(TAG, param.toString());
		}
	}
	
	protected void printMediaResult(String type, int httpCode, int errorCode,String errorMsg) {
		printMediaResult(type, httpCode, String.valueOf(errorCode), errorMsg);
	}
	
	/**
	 * 打印请求媒资的结果
	 * @param type 请求的类型 如：gslb、gpc等
	 * @param httpCode 请求的http状态码
	 * @param errorCode 请求如果失败。所获取到的error code 如果没有错误码 可以为null
	 * @param errorMsg 请求如果失败。errorcode对应的error msg 如果没有错误信息 可以为null
	 */
	protected void printMediaResult(String type, int httpCode, String errorCode,String errorMsg) {
		StringBuilder result = new StringBuilder();
		if(type != null) {
			result.append(type);
		}
		result.append(" http request result:");
		result.append("httpCode:").append(httpCode);

		if(!TextUtils.isEmpty(errorCode)) {
			result.append(" code:").append(errorCode);
		}

		if(!TextUtils.isEmpty(errorMsg)) {
			result.append(" msg:"+errorMsg);
		}

		// A status above 200, such as 404, is logged as an error; 200 and below goes to the debug
		// log.
		if(httpCode > 200) {
			LeLog.ePrint(TAG, result.toString());
		}else {
			LeLog.dPrint(TAG, result.toString());
		}
	}
	
	@Override
	public void requestAction() {
		
	}

	protected void setIsActive(boolean active){
		this.isActive = active;
	}

	/**
	 * 当前请求是否有效。
	 */
	@Override
	public boolean isActive(){
		// Cancellation overrides the active flag, so a cancelled object reports inactive at once.
		if(isCancel()){
			return false;
		}else{
			return isActive;
		}
	}

	@Override
	public void cancel(){
		isCancel = true;
	}
	
	protected boolean isCancel(){
		return isCancel;
	}
	
	protected void gslbStart(){
		gslbStart = System.currentTimeMillis();
	}
	
	protected void gslbDone(){
		gslbUse = System.currentTimeMillis() - gslbStart;
	}
	
	protected void mzStart(){
		mzStart = System.currentTimeMillis();
	}
	
	/**
	 * Elapsed milliseconds since mzStart; getMzUseTime returns 0 until this has run.
	 */
	protected void mzDone(){
		mzUse = System.currentTimeMillis() - mzStart;
	}

	@Override
	public long getGslbUseTime() {
		return gslbUse;
	}
	
	@Override
	public long getMzUseTime() {
		return mzUse;
	}
	@Override
	public String getVideoId() {
		return null;
	}

	@Override
	public String getUserId() {
		return null;
	}

	@Override
	public String findUrlByRate(String rate) {
		return null;
	}
	@Override
	public Bundle getMediaDataParams() {
		return mediaDataParams;
	}
}
