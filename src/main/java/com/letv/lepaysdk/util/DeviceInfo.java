/*
 * Static helpers that collect device, package, storage and network facts as strings. Most getters
 * query an Android system service, Build or PackageManager inside a try block. They return
 * "unknown" when the value is empty or the call throws, and log through Logger2 when logEnabled is
 * set. getNetworkType has no such catch, and it maps the active connection to WIFI, 2G, 3G, 4G or
 * unknown. The boolean checks compare Build.VERSION.SDK_INT against fixed API levels.
 */
package com.letv.lepaysdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import java.io.File;

public class DeviceInfo {

	/**
	 * Gates failure logging in the getters; it starts true and no method here changes it.
	 */
	private static boolean logEnabled = true;

	/**
	 * 获取手机型号
	 */
	public static String getModel( Context context ) {
		String var;
		try {
			// An empty or null Build.MODEL becomes unknown, so callers never receive a blank
			// model.
			var = !TextUtils.isEmpty( android.os.Build.MODEL ) ? android.os.Build.MODEL : "unknown";
		} catch ( Exception e ) {
			var = "unknown";
			if ( logEnabled ) {
				Logger2.error( "failed to get the model info." + e ) ;
			}
		}
		return var;
	}

	/**
	 * 获取设备分辨率
	 */
	public static String getScreenResolution( Context context ) {
		String var = "unknown";
		try {
			WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
			Display display = wm.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics( dm );
			// Puts the shorter side first so the result does not depend on orientation: a 1920 by
			// 1080 landscape screen and its portrait form both give 1080*1920.
			if ( dm.widthPixels < dm.heightPixels ) {
				var = dm.widthPixels + "*" + dm.heightPixels;
			} else {
				var = dm.heightPixels + "*" + dm.widthPixels;
			}
		} catch ( final Exception e ) {
			var = "unknown";
			if (logEnabled) {
				Logger2.error( "Failed to get the hw info." + e );
			}
		}
		return var;
	}

	/**
	 * 获取Sdk版本
	 */
	public static String getSdkVersion(Context context) {
		// Returns a constant written here rather than a value read from the device or build.
		String sdkVersion = "";
		sdkVersion = "2.3.0";
		return sdkVersion;
	}

	/**
	 * 获取开发库版本
	 */
	public static String getLibraryVersion(Context context) {
		String libraryVersion = "";
		libraryVersion = "2.3.0";
		return libraryVersion;
	}

	/**
	 * 获取设备类型
	 */
	public static String getDeviceType() {
		// Reports TV for every device, whatever the hardware.
		return "TV";
	}

	/**
	 * 获取设备ID
	 *
	 * @return 如取不到返回unknown，不返回null
	 */
	public static String getDeviceId2(Context context) {
		String deviceId = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null or empty id becomes unknown; a SecurityException from a missing phone-state
			// permission is caught below and also yields unknown.
			deviceId = tm.getDeviceId();
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = "unknown";
			}
		} catch (Exception e) {
			deviceId = "unknown";
			if (logEnabled) {
				Logger2.error("Failed to get the hw info." + e);
			}
		}
		return deviceId;
	}

	/**
	 * 获取设备IMSI
	 */
	public static String getImsi(Context context) {
		String imsi = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
			if (TextUtils.isEmpty(imsi)) {
				imsi = "unknown";
			}
		} catch (Exception e) {
			imsi = "unknown";
			if (logEnabled) {
				Logger2.error("Failed to get the IMSI info!" + e);
			}
		}
		return imsi;
	}

	/**
	 * 获取设备wifiMac地址
	 */
	public static String getWifiMac(Context context) {
		String strWifiMac = "";
		try {
			WifiManager wifiMgr = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			// Both a null WifiInfo and an empty address lead to unknown rather than a blank
			// string.
			if (wifiInfo != null
					&& !TextUtils.isEmpty(wifiInfo.getMacAddress())) {
				strWifiMac = wifiInfo.getMacAddress();
			} else {
				strWifiMac = "unknown";
			}
		} catch (Exception e) {
			strWifiMac = "unknown";
			if (logEnabled) {
				Logger2.error("Failed to get the wifiMac info." + e);
			}
		}
		return strWifiMac;
	}

	/**
	 * 获取apk版本名
	 */
	public static String getPackageVersionName(Context context) {
		String packageVersionName = "";
		try {
			String pkName = context.getPackageName();
			// Looks up this app's own package; flags 0 requests only the basic fields such as
			// versionName and versionCode.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					pkName, 0);

			if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
				packageVersionName = packageInfo.versionName;
			} else {
				packageVersionName = "unknown";
			}
		} catch (Exception e) {
			packageVersionName = "unknown";
			if (logEnabled) {
				Logger2.error("Failed to get PkgVersionName!" + e);
			}
		}
		return packageVersionName;
	}

	/**
	 * 获取apk版本号
	 */
	public static String getPackageVersionCode(Context context) {
		String packageVersionCode = "";
		try {
			String pkName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					pkName, 0);
			if (packageInfo != null) {
				// versionCode is an int and is turned into its decimal text, for example 42
				// becomes "42".
				packageVersionCode = String.valueOf(packageInfo.versionCode);
			} else {
				packageVersionCode = "unknown";
			}
		} catch (Exception e) {
			packageVersionCode = "unknown";
			if (logEnabled) {
				Logger2.error("Failed to get PkgVersionCode!" + e);
			}
		}
		return packageVersionCode;
	}

	/**
	 * 获取内部存储空间总数
	 */
	public static String getTotalStorage(Context context) {
		String strTotalStorage = "";
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			// Total bytes of the data partition as block count times block size. For example, 1000
			// blocks of 4096 bytes gives "4096000". blockSize is a long, so the product is
			// computed in long arithmetic.
			strTotalStorage = Long.toString(stat.getBlockCount() * blockSize);
		} catch (Exception e) {
			strTotalStorage = "unknown";
			if (logEnabled) {
				Logger2.error("Failed to get the hw info." + e);
			}
		}
		return strTotalStorage;
	}

	/**
	 * Unlike the other getters this has no try block, so an exception from a system service call
	 * reaches the caller.
	 */
	public static String getNetworkType( Context context ) {
		String networkType = "unknown";

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo network = cm.getActiveNetworkInfo();
		// No active network means the device is offline, which is reported as unknown.
		if ( network == null ) {
			return networkType;
		}

		// any non-mobile network is reported as wifi
		if ( network.getType() != ConnectivityManager.TYPE_MOBILE ) {
			return "WIFI";
		}

		// network type is mobile
		TelephonyManager tm = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
		// Only a connected mobile network is classified. A disconnected one, or a subtype missing
		// from the cases below, falls through to unknown.
		if ( NetworkUtils2.isNetworkConnected( context) ) {
			switch ( tm.getNetworkType() ) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA: // 2G网
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
					return "2G";

				case TelephonyManager.NETWORK_TYPE_UMTS: // 3G网
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					return "3G";

				case TelephonyManager.NETWORK_TYPE_LTE:
					return "4G";
			}
		}
		return networkType;
	}

	/**
	 * Each version check is true when the running platform is at or above the named API level.
	 */
	public static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isHoneycombMr1OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	public static boolean isGingerbreadOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean isKitKatOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static String getAndroidVersion(Context context) {
		String androidVersion = "";
		try {
			// Reports the numeric API level, for example 19, not the release name.
			androidVersion = String.valueOf(Build.VERSION.SDK_INT);
		} catch (Exception e) {
			androidVersion = "unknown";
			if (logEnabled) {
				Logger2.error("Failed to get the androidVersion info." + e);
			}
		}
		return androidVersion;
	}
}
