/*
 * Returns a base URL override from the first line of files/lds.cfg in the data directory of
 * package com.letv.lepay.ChangeServerAddress, or the given default.
 */
package com.letv.lepaysdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class ServerConfigReader {
	public static String readServerAddress(Context context, String defaultAddr) {
		BufferedReader reader = null;
		String configFile = null;
		try {
			ApplicationInfo app = context.getPackageManager()
					.getApplicationInfo(
							"com.letv.lepay.ChangeServerAddress",
							PackageManager.GET_META_DATA);
			// The override is used only when that package is signed with the same certificate as
			// the calling app.
			if (context.getPackageManager().checkSignatures(
					context.getPackageName(), app.packageName) != PackageManager.SIGNATURE_MATCH) {
				return defaultAddr;
			}
			configFile = app.dataDir;
			configFile += "/files/lds.cfg";
			File cfg = new File(configFile);
			if (!cfg.exists()) {
				return defaultAddr;
			}
			reader = new BufferedReader(new FileReader(cfg));
			String addr = reader.readLine();

			if (addr == null) {
				return defaultAddr;
			}

			if (!"".equals(addr) && addr.startsWith("http://")) {
				return addr;
			}

			if (addr.startsWith("https://")) {
				return addr;
			}
			return defaultAddr;
		} catch (Exception e) {
			return defaultAddr;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception ignore) {
			}
		}
	}
}
