/*
 * Maps URL hosts to replacement hosts through a static table filled once at class load, and tests
 * a URL's host against a prefix.
 */
package com.letv.sdk.upgrade.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class UrlUtils {

	private static HashMap<String, String> HOST_MAP = new HashMap<String, String>();
	static {
		HOST_MAP.put("", "");
		HOST_MAP.put("", "");

	}

	/**
	 * The rebuilt URL keeps the protocol, path and query, but not an explicit port or fragment. A
	 * host not in the table, or a malformed URL, yields null.
	 */
	public static String rewriteHost(String originUrl) {
		URL url = null;
		String replaced = null;
		try {
			url = new URL(originUrl);
			if (HOST_MAP.containsKey(url.getHost())) {
				String parentHost = HOST_MAP.get(url.getHost());
				url = new URL(url.getProtocol(), parentHost, url.getFile());
				replaced = url.toString();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			replaced = null;
		}
		return replaced;
	}

	public static boolean isHostMatched(String url) {
		boolean matched = false;
		try {
			URL url2 = new URL(url);
			if (url2.getHost().startsWith("")) {
				matched = true;
			}
		} catch (MalformedURLException e) {
			matched = false;
			e.printStackTrace();
		}
		return matched;
	}

}
