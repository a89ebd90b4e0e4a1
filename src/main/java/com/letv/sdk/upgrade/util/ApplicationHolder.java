/*
 * Keeps one process-wide Context in a static field; setContext must run before any getContext
 * call, and both reject null by throwing NullPointerException.
 */
package com.letv.sdk.upgrade.util;

import android.content.Context;

public final class ApplicationHolder {

	private static Context context = null;

	public static Context getContext() {
		if (context == null) {
			throw new NullPointerException("Global application uninitialized");
		}
		return context;
	}

	public static void setContext(Context context) {
		if (context == null) {
			throw new NullPointerException("Can not use null initlialized application context");
		}
		ApplicationHolder.context = context;
	}
}
