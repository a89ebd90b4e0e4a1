/*
 * Serializable base for HTTP results that holds a status value, an error code and a message, plus
 * a flag for a cached result. The flag stays false until setFromCache is called. Subclasses supply
 * the payload type T.
 */
package com.letv.http.model;

import java.io.Serializable;

/**
 * 
 * http请求 返回的 基类
 * 
 */
public abstract class BaseResult<T> implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/** 请求结果值 */
	private Integer resultStatus;
	
	/** 错误码 */
	private String errorCode;
	
	/** 错误消息 */
	private String message;
	
	/** 是否是从本地缓存中返回的*/
	private boolean isFromCache = false;
	
	public String getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public Integer getResultStatus() {
		return resultStatus;
	}

	public boolean isFromCache() {
		return isFromCache;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setFromCache(boolean isFromCache) {
		this.isFromCache = isFromCache;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResultStatus(Integer resultStatus) {
		this.resultStatus = resultStatus;
	}


}
