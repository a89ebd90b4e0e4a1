/*
 * Groups an ordered list of app entries with one device identity and one attribute, all created
 * with the environment and returned by reference.
 */
package com.letv.tracker.model;

import java.util.ArrayList;
import java.util.List;

public class Environment2 {

	private List<AppInfo2> entries = new ArrayList<AppInfo2>();
	private DeviceIdentity deviceIdentity = new DeviceIdentity();
	private Attribute attributes = new Attribute();

	/**
	 * Package-private, so only classes in this package, such as Payload, create instances.
	 */
	Environment2() {
	}

	public List<AppInfo2> getEntries() {
		return entries;
	}

	public void addEntry(AppInfo2 entry) {
		this.entries.add(entry);
	}

	public DeviceIdentity getDeviceIdentity() {
		return deviceIdentity;
	}

	public Attribute getAttributes() {
		return attributes;
	}
}
