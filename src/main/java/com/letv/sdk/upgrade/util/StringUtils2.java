package com.letv.sdk.upgrade.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class StringUtils2 {
	private final static String[] EMPTY_STRINGS = new String[0];

	/**
	 * get the base url from a given full url <br>
	 * 
	 * @param originUrl
	 * @return
	 */
	public static String getBaseUrl(String originUrl) {
		String baseUrl = originUrl;
		try {
			URL aURL = new URL(originUrl);
			StringBuffer sb = new StringBuffer(aURL.getProtocol());
			sb.append("://").append(aURL.getHost());
			sb.append("/");
			baseUrl = sb.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return baseUrl;
	}

	/**
	 * Gets the substring after the first occurrence of a separator. The
	 * separator is not returned. If either argument is empty, or the
	 * separator is not found, str is returned unchanged.
	 * 
	 * @param separator
	 *            the String to search for
	 * @param str
	 *            the String to get a substring from
	 * @return the substring after the first occurrence of the separator
	 */
	public static String substringAfter(final String separator, String str) {
		if (StringUtils3.isEmpty(separator)) {
			return str;
		}
		if (StringUtils3.isEmpty(str)) {
			return str;
		}
		int pos = str.indexOf(separator);
		if (pos != -1) {
			str = str.substring(pos + separator.length());
		}
		return str;
	}

	public static boolean isAllNull(final Object[] values) {
		for (Object value : values) {
			if (null != value) {
				return false;
			}
		}
		return true;
	}

	public static String[] shuffle(String[] urls) {
		if (isAllNull(urls)) {
			return EMPTY_STRINGS;
		}

		String fillChar = "IMPOSSIBLE_STR_STR_IMPOSSIBLE";
		String[] shuffledUrls = new String[urls.length];
		for (int i = 0; i < urls.length; i++) {
			shuffledUrls[i] = fillChar;
		}

		Random rand = new Random(System.currentTimeMillis());
		for (String url : urls) {
			int index;
			do {
				index = rand.nextInt(urls.length);
			} while (!fillChar.equals(shuffledUrls[index]));
			shuffledUrls[index] = url;
		}
		return shuffledUrls;
	}
}
