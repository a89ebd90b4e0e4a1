/*
 * Collects device facts for the player: the CPU max clock and feature flags, read by running shell
 * commands; a playback capability level derived from that clock; and a MAC address found through a
 * chain of fallbacks. A non-empty CPU result and any MAC result are kept in static fields and
 * reused on later calls. runCmd and callCmd start processes, and the CPU readers consume and close
 * the output stream that runCmd returns.
 */
package com.lecloud.sdk.utils;

import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class SystemUtils {
	public static boolean mOffLinePlay = false;

	public static boolean mIfNative3gpOrMp4 = false;

	public static boolean mIsLive = false;
	public static String CPUFeatures = null;
	public static String CPUClock = null;
	public static final int SUPPORT_MP4_LEVEL = 0;
	public static final int SUPPORT_TS350K_LEVEL = 1;
	public static final int SUPPORT_TS800K_LEVEL = 2;
	public static final int SUPPORT_TS1000K_LEVEL = 3;

	private static final String LOCALMAC = "net.local.mac";
	private static final String WIRED = "wired";
	private static final String HWADDR = "HWaddr";
	private static final String ETH0 = "eth0";
	private static final String WLAN0 = "wlan0";
	private static final String WIFI = "wifi";
	private static final String IFCONFIG = "busybox ifconfig";
	private static final String TAG = "NativeInfos";
	private static final String SYSADDRESS = "/sys/class/net/eth0/address";
	private static String sMac = null;

	/**
	 * Returns the first output line that contains filter, null when the output ends without one,
	 * and an empty string if the command cannot be started.
	 */
	public static String callCmd(String cmd, String filter) {
		String result = "";
		String line = "";
		try {
			Process proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);

			// skip output lines until one contains the filter
			while ((line = br.readLine()) != null && line.contains(filter) == false) {
			}

			result = line;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Treats null, empty, the text null in any case, and all-whitespace strings as absent; for
	 * example " " and "NULL" both return true.
	 */
	public static boolean equalsNull(String s) {
		if (s == null) {
			return true;
		}

		int nLen = s.length();
		if (nLen == 0 || s.equalsIgnoreCase("null")) {
			return true;
		}

		for (int i = 0; i < nLen; i++) {
			if (Character.isWhitespace(s.charAt(i)) == false) {
				return false;
			}
		}

		return true;
	}

	public static String getCPUClock() {
		// Any non-empty cached value is returned, including the failure messages set below, so a
		// failed read is not retried.
		if (!TextUtils.isEmpty(CPUClock)) {
			return CPUClock;
		}
		Map<String, Object> mObject = runCmd("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		if (mObject == null) {
			CPUClock = "Sorry, Run Cmd Failure !!!";
			return CPUClock;
		}
		InputStream in = null;
		in = (InputStream) mObject.get("input");
		InputStreamReader isr = new InputStreamReader(in);
		BufferedReader br = new BufferedReader(isr);

		StringBuilder mStringBuilder = new StringBuilder();
		String string = null;
		try {
			while ((string = br.readLine()) != null) {
				mStringBuilder.append(string);
			}
			CPUClock = mStringBuilder.toString();
		} catch (Exception e) {
			CPUClock = "Read InputStream Failure !!!";
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return CPUClock;
	}

	public static int getSDKVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	public static int getSupportLevel() {
		int clock;
		try {
			// The sysfs value is in kHz; text that does not parse, such as a failure message,
			// counts as 0 and selects the MP4 level.
			clock = Integer.parseInt(getCPUClock());
		} catch (Exception e) {
			e.printStackTrace();
			clock = 0;
		}
		// For example, 800000 gives the MP4 level, 1200000 the 350K TS level and 1500000 the 800K
		// TS level; no clock value yields SUPPORT_TS1000K_LEVEL here.
		if (clock < 900000) {
			return SUPPORT_MP4_LEVEL;
		}
		if (clock <= 1200000) {
			return SUPPORT_TS350K_LEVEL;
		}
		return SUPPORT_TS800K_LEVEL;
	}

	public static String getCPUFeatures() {
		if (!TextUtils.isEmpty(CPUFeatures)) {
			return CPUFeatures;
		}
		Map<String, Object> mObject = runCmd("cat /proc/cpuinfo");
		if (mObject == null) {
			CPUFeatures = "Sorry, Run Cmd Failure !!!";
			return CPUFeatures;
		}
		InputStream in = null;
		in = (InputStream) mObject.get("input");
		InputStreamReader isr = new InputStreamReader(in);
		BufferedReader br = new BufferedReader(isr);

		StringBuilder mStringBuilder = new StringBuilder();
		String string = null;
		try {
			while ((string = br.readLine()) != null) {
				// Keeps only the lines that contain Features and joins them with no separator.
				if (string.indexOf("Features") != -1) {
					mStringBuilder.append(string);
				}
			}
			CPUFeatures = mStringBuilder.toString();
		} catch (Exception e) {
			CPUFeatures = "Read InputStream Failure !!!";
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return CPUFeatures;
	}

	public static boolean ifSupportNeon() {
		String features = getCPUFeatures();
		// This is a plain case-sensitive substring test, so the failure messages never match and
		// give false.
		if (features.indexOf("neon") != -1) {
			return true;
		}
		return false;
	}

	public static boolean ifSupportVfpOrNeon() {
		String features = getCPUFeatures();
		if (features.indexOf("neon") != -1 || features.indexOf("vfp") != -1) {
			return true;
		}
		return false;
	}

	/**
	 * The map holds the process output under input and its error stream under error; null means
	 * the process could not be started.
	 */
	public static Map<String, Object> runCmd(String cmd) {
		Map<String, Object> mMap = new HashMap<String, Object>();
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(cmd);
			mMap.put("input", proc.getInputStream());
			mMap.put("error", proc.getErrorStream());

		} catch (Exception e) {
			return null;
		}
		return mMap;
	}

	public static boolean isSupportM3u8() {
		return true;
	}

	public static String getMacAddress() {
		// An empty cached value also counts as found, so once every source has failed the lookup
		// is not repeated.
		if (sMac != null) {
			return sMac;
		} else {
			// Sources are tried in order: the net.local.mac system property, the eth0 sysfs
			// address file, then busybox ifconfig output.
			String mac = getSystemProperty(LOCALMAC);
			if (TextUtils.isEmpty(mac)) {
				mac = newGetMacAddress();
				if (TextUtils.isEmpty(mac)) {
					mac = callCmd(IFCONFIG, HWADDR);
					if (!equalsNull(mac) && mac.length() > 0) {
						// Skips the six characters of HWaddr and drops the line's last character,
						// then strips spaces and colons, so " 00:11:22:33:44:55 " after HWaddr
						// becomes 001122334455.
						String string = mac.substring(mac.indexOf(HWADDR) + 6, mac.length() - 1);
						if (string.length() > 1) {
							string = string.replaceAll(" ", "");
							mac = "";
							String[] tmp = string.split(":");
							for (int i = 0; i < tmp.length; ++i) {
								mac += tmp[i];
							}
						}
					}
				}
			}

			if (isBlank(mac)) {
				sMac = "";
				return sMac;
			} else {
				// The address is stored upper-cased, so hex letters come out as capitals.
				sMac = mac.toUpperCase();
				return sMac;
			}
		}
	}

	public static boolean isBlank(String str) {
		return str == null || "".equals(str.trim());
	}

	public static String getSystemProperty(String key) {
		return SystemProperties.get(key, "");
	}

	private static String newGetMacAddress() {
		String macSerial = "";
		String line = "";
		FileReader fstream = null;
		BufferedReader in = null;
		try {
			fstream = new FileReader(SYSADDRESS);
			in = new BufferedReader(fstream, 8192);
			// Only the last line of the file is kept.
			while ((line = in.readLine()) != null) {
				macSerial = line;
			}
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		} finally {
			try {
				if (in != null) {
					in.close();
				}

				if (fstream != null) {
					fstream.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// A blank file gives null so the caller moves on to ifconfig; otherwise colons are
		// removed, and a one-character value becomes empty.
		if (isBlank(macSerial)) {
			macSerial = null;
		} else {
			String[] tmp = macSerial.split(":");
			boolean join = macSerial.length() > 1;
			macSerial = "";
			if (join) {
				for (int i = 0; i < tmp.length; ++i) {
					macSerial += tmp[i];
				}
			}
		}

		return macSerial;
	}
}
