/*
 * Holds a device id, stored and returned as given, plus a tags map created with the object.
 */
package com.letv.tracker.model;

import java.util.HashMap;
import java.util.Map;

public class DeviceIdentity {
	private String deviceId;
	private Map<String, String> tags = new HashMap<String, String>();

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
