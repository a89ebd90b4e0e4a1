/*
 * Holds a request's domain, base URL and type. The domain given to the constructor is kept in
 * sourceDomain, while the public domain field can be reassigned. isChangeDomainRequest starts
 * false. Subclasses produce the URL and the parameters.
 */
package com.letv.http.request;

/**
 * 
 * 请求的基类
 * 
 */
public abstract class BaseRequest {
	public String domain;
	private final String sourceDomain;
	public String baseUrl;

	/**
	 * request 类型
	 * */
	public final int type;

	private boolean isChangeDomainRequest = false;

	public BaseRequest(String domain, String baseUrl, int type) {
		this.domain = domain;
		this.baseUrl = baseUrl;
		this.type = type;
		sourceDomain = domain;
	}

	/** 构造 请求url. */
	public abstract String buildUrl();

	/** 构造 请求参数. */
	public abstract StringBuilder buildParameter();

	public String getSourceDomain() {
		return sourceDomain;
	}

	public boolean isChangeDomainRequest() {
		return isChangeDomainRequest;
	}

	public void setChangeDomainRequest(boolean isChangeDomainRequest) {
		this.isChangeDomainRequest = isChangeDomainRequest;
	}

}
