/*
 * Reads device facts: whether an su binary exists in either of two system directories, and
 * selected Android system properties parsed from the output of the getprop command. Property
 * parsing keeps up to four keys in a sorted map; any stderr output aborts with null, and other
 * failures are logged and yield whatever was collected.
 */
package com.letv.tracker.util;

import com.letv.agnes.log.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtil {
    
	public static boolean isRooted() {
		try {
			// Any exception while checking, such as a SecurityException, counts as not rooted.
			return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
		} catch (Exception e) {
			return false;
		}
	}
	
	public static Map<String, String> getSystemProperties() {
		Map<String ,String> systemInfo = new TreeMap<String ,String>();
		BufferedReader localBufferedReader = null;
		BufferedReader mOutBuf = null;
		try {
			Process localProcess = Runtime.getRuntime().exec("getprop");
			mOutBuf = new BufferedReader(new InputStreamReader(localProcess.getInputStream(), "utf-8") );
			localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getErrorStream(), "utf-8"));
			
			// Any text on stderr is treated as failure: it is logged and null is returned instead
			// of a map, so callers must handle null.
			String line = localBufferedReader.readLine();
			if(line != null) {
				Logger2.error("AgnesTracker_AndroidSysUtil","",line );
				return null;
			}
			
			// Matches lines like "[key]: [value]" with group 2 as the value; because .+? needs one
			// character, an empty value "[]" does not match and that key is left out.
			String regex = "\\[(.+?)\\]: \\[(.+?)\\]";
			Pattern pattern= Pattern.compile(regex);
			while ((line = mOutBuf.readLine())!=null) {
				// Substring tests, so any property name containing one of these keys also matches;
				// the else-if order decides which key a line counts for, and a later matching line
				// overwrites an earlier value.
				if(line.indexOf("ro.build.version.release") > -1) {
					Matcher matcher = pattern.matcher(line);
					if(matcher.find()) {
						systemInfo.put("ro.build.version.release", matcher.group(2));
					}
				}
				else if(line.indexOf("gsm.version.baseband") > -1) {
					Matcher matcher = pattern.matcher(line);
					if(matcher.find()) {
						systemInfo.put("gsm.version.baseband", matcher.group(2));
					}
				}
				else if(line.indexOf("ro.build.id") > -1) {
					Matcher matcher = pattern.matcher(line);
					if(matcher.find()) {
						systemInfo.put("ro.build.id", matcher.group(2));
					}
				}
				else if(line.indexOf("ro.letv.release.branch") > -1) {
					Matcher matcher = pattern.matcher(line);
					if(matcher.find()) {
						systemInfo.put("ro.letv.release.branch", matcher.group(2));
					}
				}
			}
		}catch(Exception e) {
			// The partial map is still returned, so callers may get fewer than four keys or an
			// empty map.
			Logger2.error("AgnesTracker_AndroidSysUtil", "", "Get System info failed", e);
			
		}finally {
			// Close errors are ignored so that cleanup of one reader does not stop the other from
			// closing.
			if(mOutBuf != null) {
				try {
					mOutBuf.close();
				} catch (Exception e) {
				}
			}
			
			if(localBufferedReader != null) {
				try {
					localBufferedReader.close();
				} catch (Exception e) {
				}
			}
		}
		
		return systemInfo;
	}
}
