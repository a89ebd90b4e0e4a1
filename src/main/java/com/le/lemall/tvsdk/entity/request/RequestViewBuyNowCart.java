/*
 * Request for viewing a buy-now cart, carrying an arrival id, platform code, spec id and
 * stock-release flag, each stored as a string.
 */
package com.le.lemall.tvsdk.entity.request;

public class RequestViewBuyNowCart extends BaseRequest{
	//预约Id，必填
	private String arrivalId;
	//平台，专区专用，1；手机端专用，2；电脑端专用,不传 ‘“”’必填
	private String platform;
	//规格Id，必填
	private String rs;
	//是否释放库存，必填
	private String toPay;
	public String getArrivalId() {
		return arrivalId;
	}
	public String getPlatform() {
		return platform;
	}
	public String getRs() {
		return rs;
	}
	public String getToPay() {
		return toPay;
	}
	public void setArrivalId(String arrivalId) {
		this.arrivalId = arrivalId;
	}
	/**
	 * Required; the field note lists numeric platform codes and asks for an empty string when none
	 * applies, and nothing here checks it.
	 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public void setRs(String rs) {
		this.rs = rs;
	}
	public void setToPay(String toPay) {
		this.toPay = toPay;
	}
	
	
}
