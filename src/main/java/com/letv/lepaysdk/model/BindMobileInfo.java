/*
 * Holds the phone number bound to a user; fromJson builds it from a JSON object and the getter and
 * setter read and replace the number.
 */
package com.letv.lepaysdk.model;

import java.io.Serializable;

import com.letv.lepaysdk.util.Logger2;
import org.json.JSONObject;

/**
 * 用户手机号码验证info
 * 
 * 
 */
public class BindMobileInfo implements Serializable {
	
	/**
	 * 绑定的手机号码
	 */
	private String bindMobile;

	/**
	 * Returns null after logging when json is null; a missing "bindMobile" key yields an empty
	 * string through optString.
	 */
	public static BindMobileInfo fromJson(JSONObject json) {
		BindMobileInfo info = null;
		if (json == null) {
			Logger2.log("json is empty");
		} else {
			info = new BindMobileInfo();
			info.setBindMobile(json.optString("bindMobile"));
		}
		return info;
	}

	public String getBindMobile() {
		return bindMobile;
	}

	public void setBindMobile(String bindMobile) {
		this.bindMobile = bindMobile;
	}
}
