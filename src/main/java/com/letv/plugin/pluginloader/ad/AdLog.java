/*
 * Thin static wrappers over android.util.Log; logError always uses the tag JAR, while the others
 * take the caller's tag.
 */
package com.letv.plugin.pluginloader.ad;

import android.util.Log;

public class AdLog {
	public static void logError(String message){
		Log.e("JAR", message);
	}
	
	public static void logInfo(String tag, String message){
		Log.i(tag, message);
	}
	
	public static void debug(String tag, String message){
		Log.d(tag, message);
	}

	public static void logErrorWithTag(String tag, String message){
		Log.e(tag, message);
	}
}
