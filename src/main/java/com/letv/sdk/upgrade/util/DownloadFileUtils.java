package com.letv.sdk.upgrade.util;

import java.io.File;
import java.io.IOException;

public class DownloadFileUtils {
	private final static Logger2 log = new Logger2("FileUtils");

	/**
	 * ensure the dir for filePath is existed, or create it if it doesn't exist
	 * 
	 * @param filePath
	 * @throws IOException
	 */
	public static void ensureParentDir(String filePath) throws IOException {
		log.debug("downloadFilePath = " + filePath);
		File demandFile = new File(filePath);
		if (!demandFile.getParentFile().exists()) {
			// create path
			if (!demandFile.getParentFile().mkdirs()) {
				throw new IOException("create download file path failed");
			}
			log.debug("download path not exit,create it path = " + demandFile.getParentFile().toString());
		}
	}
}
