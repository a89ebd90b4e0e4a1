/*
 * Mutable request for adding to the cart through buy-now, carrying product, promotion and spec ids
 * plus an optional platform code, all as strings.
 */
package com.le.lemall.tvsdk.entity.request;

public class RequestBuyNowAddCart extends BaseRequest{
	//商品Id，必填
	private String pids;
	//促销Id，必填
	private String cpsid;
	//规格Id，必填
	private String rs;
	//平台，专区专用，1 ；手机端专用 ，2 ；电脑端专用 3，不填 可传“”，非必填
	private String platform;
	
	
	public String getCpsid() {
		return cpsid;
	}
	public String getPids() {
		return pids;
	}
	public String getPlatform() {
		return platform;
	}
	public String getRs() {
		return rs;
	}
	public void setCpsid(String cpsid) {
		this.cpsid = cpsid;
	}
	public void setPids(String pids) {
		this.pids = pids;
	}
	/**
	 * Stored as given; the field note asks for an empty string rather than null when no platform
	 * applies.
	 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public void setRs(String rs) {
		this.rs = rs;
	}
	
	
}
