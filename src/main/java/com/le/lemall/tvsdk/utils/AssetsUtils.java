/*
 * Reads a text asset into a UTF-8 string, using the Context last passed to getInstance, which both
 * methods share through a static field. getInstance must run before readAssetFileContent, or
 * mContext is null and the read throws NullPointerException.
 */
package com.le.lemall.tvsdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
	private static Context mContext;

	private AssetsUtils() {
	}

	private static class SingletonHolder {
		static final AssetsUtils INSTANCE = new AssetsUtils();
	}

	public static AssetsUtils getInstance(Context context) {
		mContext = context;
		return SingletonHolder.INSTANCE;
	}

	public static String readAssetFileContent(String fileName) {
		String assetFileContent = "";
		try {
			InputStream mStringInputStream = mContext.getAssets().open(
					fileName);
			int size = mStringInputStream.available();
			byte[] buffer = new byte[size];
			mStringInputStream.read(buffer);
			mStringInputStream.close();
			assetFileContent = new String(buffer, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An IOException, such as a missing asset, leaves the result as the empty string.
		return assetFileContent;
	}

}
