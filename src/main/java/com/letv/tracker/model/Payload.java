/*
 * Root of a tracking message: user id, device type, extra and param lists, and nested account,
 * boot, event, environment and session objects. Each nested object and list is created with the
 * payload and returned by reference, so callers fill it by mutating what the getters return rather
 * than through setters.
 */
package com.letv.tracker.model;

import com.letv.b.tracking.event.AppVersion;

import java.util.ArrayList;
import java.util.List;

public class Payload {
	
	private String userId;
	private DeviceType deviceType;
	private List<Extra> extras = new ArrayList<Extra>();
	private List<Param> params = new ArrayList<Param>();
	
	private Account2 account = new Account2();
	private AppVersion boot = new AppVersion();
	private Event event = new Event();
	private Environment2 environment = new Environment2();
	private Session session = new Session();
	
	public List<Extra> getExtras() {
		return extras;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public void addExtra(Extra extra) {
		extras.add(extra);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<Param> getParams() {
		return params;
	}
	
	public Account2 getAccount() {
		return account;
	}
	
	public String getUserId() {
		return userId;
	}

	public AppVersion getBoot() {
		return boot;
	}

	public Event getEvent() {
		return event;
	}

	public Environment2 getEnvironment() {
		return environment;
	}

	public Session getSession() {
		return session;
	}

	/**
	 * Device kinds a payload can declare.
	 */
	public static enum DeviceType {
		Phone, Router 
	}
}
