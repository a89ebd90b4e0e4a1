/*
 * Request for viewing a regular cart: activity id, device id, refresh and merge flags, an arrival
 * id and a stock-release flag, all strings with direct accessors.
 */
package com.le.lemall.tvsdk.entity.request;

public class RequestViewCart extends BaseRequest{
	//APP_使用是否使用活动，必填
	private String activityId;
	//设备Id，必填
	private String deviceid;
	//刷新标识(1,普通购物车默认值) 非必填
	private String needInvoice;
	//购物车来源(是否需要合并用户id) 非必填
	private String needMerge;
	//到货Id
	private String arrivalId;
	//是否释放库存，必填
	private String toPay;
	public String getActivityId() {
		return activityId;
	}
	public String getArrivalId() {
		return arrivalId;
	}
	public String getDeviceid() {
		return deviceid;
	}
	public String getNeedInvoice() {
		return needInvoice;
	}
	public String getNeedMerge() {
		return needMerge;
	}
	public String getToPay() {
		return toPay;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public void setArrivalId(String arrivalId) {
		this.arrivalId = arrivalId;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	/**
	 * The field note calls this an optional refresh flag, with 1 as the usual value for a normal
	 * cart.
	 */
	public void setNeedInvoice(String needInvoice) {
		this.needInvoice = needInvoice;
	}
	/**
	 * Optional flag for whether the cart should be merged with the user id.
	 */
	public void setNeedMerge(String needMerge) {
		this.needMerge = needMerge;
	}
	public void setToPay(String toPay) {
		this.toPay = toPay;
	}
	
	
}
