package com.letv.sdk.upgrade.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5 {
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * 
	 * @param file
	 *            the file that is to be calculated the md5 code for
	 * @return the hex digest, or an empty string if the file cannot be read
	 */
	public static String getFileMd5(File file) {
		String md5 = "";
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			FileChannel ch = in.getChannel();
			md5 = md5Hex(ch.map(FileChannel.MapMode.READ_ONLY, 0,
					file.length()));
		} catch (FileNotFoundException e) {
			md5 = "";
		} catch (IOException e) {
			md5 = "";
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				// close failures are ignored
			}
		}
		return md5;
	}

	/**
	 * Hex-encodes the digest of the buffer's content.
	 * 
	 * @param byteByffer
	 * @return
	 */
	private static String md5Hex(java.nio.ByteBuffer byteByffer) {
		MessageDigest messagedigest;
		String strDigest = "";
		try {
			messagedigest = MessageDigest.getInstance("MD5");
			messagedigest.update(byteByffer);
			byte tmp[] = messagedigest.digest();
			char str[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = tmp[i];
				str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
				str[k++] = HEX_DIGITS[byte0 & 0xf];
			}
			strDigest = new String(str);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			strDigest = "";
		}
		return strDigest;
	}
}
