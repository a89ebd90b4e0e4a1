package com.letv.tracker.util;

import android.util.Base64;

import java.security.MessageDigest;

/**
 * Encodings of device identifiers: an identifier mixed with a key, and the id taken from a MAC.
 */
public final class Hashing {

	private Hashing() {
	}

	/**
	 * XORs the data with the key, the key repeated over the data's length.
	 */
	public static byte[] mix(byte[] data, byte[] key) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// The key repeats over the data. With a 3-byte key, data[4] uses key[1]. An empty key
			// throws ArithmeticException. Mixing twice with the same key gives the data back.
			out[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return out;
	}

	/**
	 * @return the bytes as Base64 text on one line
	 */
	public static String hash(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * @return the MD5 of the text's UTF-8 bytes, as lower-case hex
	 */
	public static String hash(String text) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : md5) {
				// The mask keeps negative bytes at two digits, so -1 becomes "ff". Each digest
				// byte therefore always yields 32 characters in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure yields the empty string rather than an exception.
			return "";
		}
	}
}
