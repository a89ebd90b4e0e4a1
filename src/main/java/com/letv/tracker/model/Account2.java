/*
 * Account record holding a name stored upper-cased and a profile object created with the account,
 * so the profile is never null.
 */
package com.letv.tracker.model;

import com.letv.b.tracking.event.AppVersion;

public class Account2 {
	private String accountName;
	private AppVersion profile = new AppVersion();
	
	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String name) {
		// A null name throws NullPointerException here.
		accountName = name.toUpperCase();
	}

	public AppVersion getProfile() {
		return profile;
	}
}
