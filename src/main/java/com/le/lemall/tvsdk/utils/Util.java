/*
 * Static helpers that return the external storage root path and build the user agent string from
 * app version, device model, API level and locale.
 */
package com.le.lemall.tvsdk.utils;

import android.os.Environment;

import com.le.lemall.framework.util.LMFramework_APPUtil;
import com.le.lemall.framework.util.LMFramework_Logger;

import java.io.File;

/*
  UA格式：
 LeMallTV;APKVersion;deviceType;Android-TV;androidApiLevel;language_country

 范例：
 LeMallTV;1.0.0;UPtv39S50;Android-TV;17;zh_CN
 */
public class Util {
	public static final String getImageCachePath() {
		// Returns the root of external storage itself, not a subfolder.
		File sdPath = Environment.getExternalStorageDirectory();
		return sdPath.getPath();
	}



	public static String getUserAgent() {
		String LETV_TV = "LeMallTV";
		String VER_NAME = LMFramework_APPUtil.getAppVersionName();
		String DEV_MODEL = LMFramework_APPUtil.getDeviceModel();
		String OS_TYPE = "Android-TV";
		int    SDK_VER = LMFramework_APPUtil.getOSVersion();
		// The string is logged at verbose level with the tag user-agent, then built again for the
		// return value.
		LMFramework_Logger.v("user-agent", LETV_TV+";"+VER_NAME+";"+DEV_MODEL+";"+OS_TYPE+";"+SDK_VER+";"+LMFramework_APPUtil.getLanguage() + "_" + LMFramework_APPUtil.getCountry());

		return LETV_TV+";"+VER_NAME+";"+DEV_MODEL+";"+OS_TYPE+";"+SDK_VER+";"+LMFramework_APPUtil.getLanguage() + "_" + LMFramework_APPUtil.getCountry();
	}
}
