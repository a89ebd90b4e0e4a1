/*
 * Holds a SKU's name and number as two separate strings, stored as given and null until set.
 */
package com.le.lemall.tvsdk.entity.response;

public class UndeliverEntity {
	private String skuName;
	private String skuNo;
	public String getSkuName() {
		return skuName;
	}
	public String getSkuNo() {
		return skuNo;
	}
	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}
	public void setSkuNo(String skuNo) {
		this.skuNo = skuNo;
	}
}
