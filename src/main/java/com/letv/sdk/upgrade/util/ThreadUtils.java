package com.letv.sdk.upgrade.util;

import android.os.Looper;

public class ThreadUtils {

	public static boolean isMainThread() {
		// Returns the application's main looper, which lives in the main thread
		// of the application.
		return Looper.myLooper() == Looper.getMainLooper();
	}

}
