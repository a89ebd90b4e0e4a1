/*
 * Works out a channel id, preferring the one held by LeMallTVSDKApplication and otherwise reading
 * it from the installed APK's entry names. The APK lookup runs once per process, because its
 * result is cached in the static channel field, and this includes the fallback.
 */
package com.le.lemall.tvsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.le.lemall.tvsdk.LeMallTVSDKPlatform;
import com.le.lemall.tvsdk.application.LeMallTVSDKApplication;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
	private static String channel = null;

	private static String getChannel(Context context) {
		if (channel != null) {
			return channel;
		}
		String sourceDir = context.getApplicationInfo().sourceDir;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry)entries.nextElement());
				String entryName = entry.getName();
				// An entry named "META-INF/channel_1234" yields "1234"; the first matching entry
				// wins.
				if (entryName.contains("META-INF/channel_")) {
					channel = entryName.replace("META-INF/channel_", "");
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
			// This runs in finally, so an unreadable APK or an APK with no matching entry still
			// ends with the fallback id, which is then cached too.
			if (null == channel || channel.length() <= 0) {
				channel = getEmptyChannel();
			}
		}
		return channel;
	}
	
	private static String getEmptyChannel(){
	    if(LeMallTVSDKPlatform.isInlay()){
			return "9000";
		}else {
			return "8000";
		}
	    
	}

	/**
	 * 获取渠道
	 * @param context 上下文
	 * @return 渠道号
	 */
	public static String getGloablChannelId(Context context){
		if(TextUtils.isEmpty(LeMallTVSDKApplication.getChannelId())){
			return ChannelUtil.getChannel(context);
		}else{
			return LeMallTVSDKApplication.getChannelId();
		}
	}
}
