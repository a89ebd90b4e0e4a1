package com.letv.tracker.model;

import com.letv.b.tracking.event.AppVersion;

public class SystemProfile {
	private OsType osType;
	private volatile String deviceId;
	private AppVersion cpuInfo;
	private AppVersion buildInfo;
	private AppVersion memInfo;
	private String appVersion;
	// 1 if device is rooted, 0 otherwise, -1 if not set yet
	private int rooted = -1;
	
	/**
	 * Only buildInfo is created here; cpuInfo and memInfo stay null with no setters.
	 */
	public SystemProfile () {
		buildInfo = new AppVersion();
	}

	public String getOsName() {
		// Returns null until setOsType is called.
		return osType != null ? osType.toString() : null;
	}

	public void setOsType(OsType osType) {
		this.osType = osType;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setRooted(boolean isRooted) {
		if(isRooted) {
			this.rooted = 1;
		}else {
			this.rooted = 0;
		}
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Tell whether current devices is rooted or not
	 * @return true, if current device is rooted, false otherwise
	 */
	public boolean isRooted() {
		// Both 0 and the unset -1 report false.
		return this.rooted == 1;
	}

	public AppVersion getBuildInfo() {
		return buildInfo;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public AppVersion getCpuInfo() {
		return cpuInfo;
	}

	public AppVersion getMemInfo() {
		return memInfo;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public static enum OsType {
		Android
	}
}
