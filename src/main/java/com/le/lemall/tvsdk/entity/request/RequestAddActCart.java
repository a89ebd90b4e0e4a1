/*
 * Mutable holder for the add-to-cart request used when a rush purchase is involved, carrying
 * product, promotion, rush, timestamp and user session identifiers as strings. Each field has a
 * plain getter and setter with no validation, so any required field stays null until a caller sets
 * it.
 */
package com.le.lemall.tvsdk.entity.request;

/**
 * 加入购物车，需包含如下字段时，用的RequestAddActCart
 * cpsId,pId,timestamp,rushId,sso_tk,ssouid,RANDOMCODE
 * 其余的时候，用的RequestAddCart
 *
 */
public class RequestAddActCart extends BaseRequest{
	//商品Id，必填
	private String pid;
	//促销Id，必填
	private String cpsid;
	//时间戳
	private String timestamp;
	//商品抢购Id，必填
	private String rushId;
	//用户sso_tk，必填
	private String sso_tk;
	//用户ssouid，必填
	private String ssouid;
	/**
	 * Has no field note; it is stored and returned unchanged and is never derived from the other
	 * fields.
	 */
	private String RANDOMCODE;
	/**
	 * Same name as the spec id field in RequestAddCart, but here it has no field note or required
	 * marker.
	 */
	private String rs;
	public String getCpsid() {
		return cpsid;
	}
	public String getPid() {
		return pid;
	}
	public String getRANDOMCODE() {
		return RANDOMCODE;
	}
	public String getRs() {
		return rs;
	}
	public String getRushId() {
		return rushId;
	}
	public String getSso_tk() {
		return sso_tk;
	}
	public String getSsouid() {
		return ssouid;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setCpsid(String cpsid) {
		this.cpsid = cpsid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	/**
	 * The parameter differs from the field only in case, which Java treats as a different name, so
	 * the assignment reaches the field without this.
	 */
	public void setRANDOMCODE(String rANDOMCODE) {
		RANDOMCODE = rANDOMCODE;
	}
	public void setRs(String rs) {
		this.rs = rs;
	}
	public void setRushId(String rushId) {
		this.rushId = rushId;
	}
	public void setSso_tk(String sso_tk) {
		this.sso_tk = sso_tk;
	}
	public void setSsouid(String ssouid) {
		this.ssouid = ssouid;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	
}
