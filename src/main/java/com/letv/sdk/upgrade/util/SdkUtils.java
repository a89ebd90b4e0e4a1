/*
 * Opens the system package installer on a downloaded APK file and can start it from any context.
 */
package com.letv.sdk.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class SdkUtils {

	/**
	 * Starts the installation of the downloaded package at apkPath.
	 */
	public static void configureDownload(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-activity context, such as the application's, start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
