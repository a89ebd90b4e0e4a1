/*
 * Mutable holder for a regular add-to-cart request: device, product, purchase type, promotion and
 * spec identifiers, all kept as strings. Setters store values as given, so flags such as
 * needCartDetail and purType must be passed as their text codes, for example "1".
 */
package com.le.lemall.tvsdk.entity.request;

/**
 * 加入购物车，参数格式常规商品详情，可以抽取出如下字段，并设置值
 * deviceid,needCartDetail,pids,purType,rs 用的是RequestAddCart
 * 需包含如下字段时，用的RequestAddActCart
 * cpsId,pid,timestamp,rushId,RANDOMCODE
 *
 */
public class RequestAddCart extends BaseRequest{
	//设备Id，必填
	private String deviceid;
	//标识， 0 不需要购物车详情 ，1 需要购物车详情，必填
	private String needCartDetail;
	//商品Id，必填
	private String pids;
	//购买类型，手机端 1 ，电脑端 2 ，必填
	private String purType;
	//商品促销Id，必填
	private String cpsid;
	//规格Id，必填
	private String rs;
	
	public String getCpsid() {
		return cpsid;
	}
	public String getDeviceid() {
		return deviceid;
	}
	public String getNeedCartDetail() {
		return needCartDetail;
	}
	public String getPids() {
		return pids;
	}
	public String getPurType() {
		return purType;
	}
	public String getRs() {
		return rs;
	}
	public void setCpsid(String cpsid) {
		this.cpsid = cpsid;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	/**
	 * Expects the text "0" or "1"; nothing here checks it.
	 */
	public void setNeedCartDetail(String needCartDetail) {
		this.needCartDetail = needCartDetail;
	}
	public void setPids(String pids) {
		this.pids = pids;
	}
	/**
	 * Purchase type as text, "1" for mobile or "2" for desktop per the field note.
	 */
	public void setPurType(String purType) {
		this.purType = purType;
	}
	public void setRs(String rs) {
		this.rs = rs;
	}
	
}
