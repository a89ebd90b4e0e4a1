/*
 * Turns an application name, an app version and DeviceParameters into upgrade request parameters.
 * combineParams builds a fresh UpgradeParameter, fills it with six fixed keys and then every
 * ExtraParams entry, and returns it. The object it is called on gets no entries.
 */
package com.letv.sdk.upgrade.httpentity;

import com.letv.http.request.RequestParams;
import com.letv.sdk.upgrade.entity.DeviceParameters;

import java.util.HashMap;

/**
 * 用于添加请求升级的参数
 */
public class UpgradeParameter extends RequestParams {
	
	private static final String TERMINAL_SERIES = "terminalSeries";
	private static final String TERMINAL_BRAND = "terminalBrand";
	private static final String BSCHANNEL = "bsChannel";
	private static final String DEVICE_ID = "devId";
	private static final String TERMINAL_APPLICATION = "terminalApplication";
	private static final String VERSION_CODE = "versionCode";
	
	private final String terminalApplication;
	private final String appVersion;
	private final DeviceParameters deviceParameters;
	
	public UpgradeParameter(String terminalApplication,String appVersion,
            DeviceParameters deviceParameters){
		
		this.terminalApplication = terminalApplication;
		this.appVersion = appVersion;
		this.deviceParameters = deviceParameters;
			
	}

	public RequestParams combineParams() {
		// Because a new instance is filled, calling combineParams twice gives two separate results
		// and never adds to an earlier one.
		UpgradeParameter params = new UpgradeParameter(terminalApplication, appVersion, deviceParameters);
		// deviceParameters is dereferenced with no check, so a null one throws
		// NullPointerException here.
		params.put(TERMINAL_SERIES, deviceParameters.getTerminalSeries());
		params.put(TERMINAL_BRAND, deviceParameters.getTerminalBrand());
		params.put(BSCHANNEL, deviceParameters.getBsChannel());
		params.put(DEVICE_ID, deviceParameters.getDevId());
		params.put(TERMINAL_APPLICATION, terminalApplication);
		params.put(VERSION_CODE,appVersion);
		// ExtraParams holds only non-empty values, under the keys langcode or countryArea as set
		// through its Builder.
		if(deviceParameters.getExtraParams() != null){
			HashMap<String, String> extraMap = deviceParameters.getExtraParams().getParams();
			for (String key : extraMap.keySet()) {
                params.put(key, extraMap.get(key));
            }
		}
		
		return params;
	}
	
 
}
