/*
 * Holds one split-account entry as strings; fromJson copies seven keys from a JSON object through
 * the setters, and getters read some of them back.
 */
package com.letv.lepaysdk.model;

import java.io.Serializable;

import org.json.JSONObject;

public class SplitAccount implements Serializable{
	private String account;
	private String num;
	/**
	 * No numeric parsing happens: rate and percent values stay exactly as the JSON text.
	 */
	private String rate;
	private String rateAccount;
	private String seller_percent;
	private String seller_rate;
	private String sum;

	public static SplitAccount fromJson(JSONObject json) {
		// A null object gives null; otherwise every field is set, with optString supplying an
		// empty string for any missing key.
		SplitAccount account = null;
		if (json != null) {
			account = new SplitAccount();
			account.setAccount(json.optString("account"));
			account.setNum(json.optString("num"));
			account.setRate(json.optString("rate"));
			account.setRateAccount(json.optString("rateAccount"));
			// The JSON keys seller_percent and seller_rate keep their snake_case spelling,
			// matching the fields, while the setters use camel case.
			account.setSellerPercent(json.optString("seller_percent"));
			account.setSellerRate(json.optString("seller_rate"));
			account.setSum(json.optString("sum"));
		}
		return account;
	}

	public SplitAccount() {
		super();
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}


	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}


	public String getRateAccount() {
		return rateAccount;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getSellerPercent() {
		return seller_percent;
	}

	public void setRateAccount(String rateAccount) {
		this.rateAccount = rateAccount;
	}

	public String getSum() {
		return sum;
	}

	public void setSellerPercent(String seller_percent) {
		this.seller_percent = seller_percent;
	}

	public void setSellerRate(String seller_rate) {
		this.seller_rate = seller_rate;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}
	
	
}
