/*
 * Holds the process-wide storage locations and small file helpers used by the tasks. setRootDir
 * must run before getUnsentDir or getItvDir return anything but null. It derives both
 * subdirectories, creates them if they are missing and logs the outcome. uniqueFileName probes the
 * file system to pick a free counter suffix for new files.
 */
package com.letv.tracker.msg.util;

import com.letv.agnes.log.Logger2;
import com.letv.tracker.exception.TrackerException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class StoragePaths {

	/**
	 * Independent of rootDir; setting one does not change the other.
	 */
	private static String appPath;
	
	public static int readInt(InputStream is) throws IOException {
		int ch1 = is.read();
		int ch2 = is.read();
		int ch3 = is.read();
		int ch4 = is.read();

		// Each read returns -1 at the end of the stream, so OR-ing the four values gives a
		// negative number if any byte was missing.
		if ((ch1 | ch2 | ch3 | ch4) < 0) {
			throw new TrackerException("Failed to read a int value from file, reach the end of the file.");
		}
		// Big-endian order: the bytes 0x00, 0x00, 0x01, 0x02 give 258.
		return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
	}	
	
	
	/** 
	 * Get the root path of app
	 */
	public static synchronized String getAppPath() {
		return appPath;
	}

	/**
	 * Returns the first name "file_N", counting up from num, that does not exist yet.
	 */
	public static String uniqueFileName(String file, int num){
		// For example, if x_0 and x_1 already exist, this returns x_2.
		String filename = file + "_" + Integer.toString(num);
		while (true) {
			try {
				if (!new File(filename).exists()) {
					return filename;
				}
				num ++;
			} catch (Exception ex) {
				Logger2.error("AgnesTracker_MsgUtl", "", "failed to get filename");	
			}
			filename = file + "_" + Integer.toString(num);
		}
	}
	
	/** 
	 * Set the root path of app
	 */
	public static synchronized void setAppPath(String path) {
		appPath = path;
	}

	private static String rootDir;
	private static String unsentDir;
	private static String itvDir;
	
	public static String getRootDir() {
		return rootDir;
	}

	public static void setRootDir(String path) {
		rootDir = path;
		
		unsentDir = rootDir + "/unsent";
		File up = new File(unsentDir);
		if (!up.exists()){
			if (up.mkdirs()){
				Logger2.info("AgnesTracker_MsgUtl", "", "path:" + unsentDir + " create success");
			}else{
				Logger2.info("AgnesTracker_MsgUtl", "", "path:" + unsentDir + " create fail");
			}
		}
		
		itvDir = rootDir + "/itv";
		up = new File(itvDir);
		if (!up.exists()){
			if (up.mkdirs()){
				Logger2.info("AgnesTracker_MsgUtl", "", "path:" + itvDir + " create success");
			}else{
				Logger2.info("AgnesTracker_MsgUtl", "", "path:" + itvDir + " create fail");
			}
		}
	}
	
	public static String getUnsentDir() {
		return unsentDir;
	}
	
	public static String getItvDir(){
		return itvDir;
	}
}
