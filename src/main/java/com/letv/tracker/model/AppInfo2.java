/*
 * Mutable holder for an application's key, version and channel, with setters that store values as
 * given; channel has a setter but no getter.
 */
package com.letv.tracker.model;

import java.util.HashMap;
import java.util.Map;

public class AppInfo2 {
	private String appKey;
	private String appVersion;
	private String channel;
	private Map<String, String> extras = new HashMap<String, String>();
	
	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
