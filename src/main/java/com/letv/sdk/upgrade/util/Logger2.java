/*
 * Wraps android.util.Log with a per-instance tag and a level threshold, minLevel, which is static
 * and so shared by every instance. The instance methods warn and debug check it and pass through
 * log and getTag to printLog; the static info does the same through logIfLevel with a caller's
 * tag.
 */
package com.letv.sdk.upgrade.util;

import android.util.Log;

public class Logger2 {
	private String tag = "LETV";
	private boolean enabled = true;
	private static int minLevel = Log.INFO;

	@Deprecated
	public Logger2() {
	}

	public Logger2(String aTag) {
		tag = aTag;
	}

	private String getTag() {
		String tag2;
		if (tag == null) {
			tag2 = "LETV_SUPER_TV";
		} else {
			tag2 = tag;
		}

		return tag2;
	}

	private void log(int level, String msg) {
		printLog(level, getTag(), msg);
	}

	private static void printLog(int level, String tag, String msg) {
		switch (level) {
			case Log.ERROR:
				// Prefixing an empty string turns a null message into the text null.
				Log.e(tag, "" + msg);
				break;
			case Log.WARN:
				Log.w(tag, "" + msg);
				break;
			case Log.INFO:
				Log.i(tag, "" + msg);
				break;
			case Log.DEBUG:
				Log.d(tag, "" + msg);
				break;
			case Log.VERBOSE:
				Log.v(tag, "" + msg);
				break;
			default:
				break;
		}
	}

	public static void info(String tag, String msg) {
		logIfLevel(Log.INFO, tag, msg);
	}

	private static void logIfLevel(int level, String tag, String msg) {
		if (level >= minLevel) {
			printLog(level, tag, msg);
		}
	}

	/**
	 * warning level
	 * 
	 * @param msg
	 */
	public void warn(String msg) {
		if (this.enabled && Logger2.minLevel <= Log.WARN) {
			this.log(Log.WARN, msg);
		}
	}

	/**
	 * logs at info level
	 * @param msg
	 */
	public void debug(String msg) {
		if (this.enabled && Logger2.minLevel <= Log.INFO) {
			this.log(Log.INFO, msg);
		}

	}
}
