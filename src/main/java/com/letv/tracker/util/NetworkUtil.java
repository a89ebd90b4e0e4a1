/*
 * Blocking HTTP GET helper that joins url and query with "?", reads the whole response as UTF-8
 * and returns it as one string; failures surface as TrackerException.
 */
package com.letv.tracker.util;

import android.util.Log;

import com.letv.tracker.exception.TrackerException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class NetworkUtil {

	/**
	 * Sends a GET request to url with the given query and returns the response body.
	 */
	public static String httpGet(String url, String query) {
		String urlPrefix = url;
		StringBuffer sb = new StringBuffer();
		BufferedReader in = null;
		try {
			// The query is appended raw, so it must already be URL-encoded; an empty query still
			// yields a trailing "?".
			URL realUrl = new URL(urlPrefix + "?" + query);
			URLConnection connection = realUrl.openConnection();
			// Ten-second limits apply to connecting and to each read.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.connect();
			in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
			String line;
			while ((line = in.readLine()) != null){
				// readLine drops line terminators, so a multi-line body comes back with its lines
				// run together.
				sb.append(line);
			}
		} catch (Exception e) {
			Log.i("Agnes_connectionUtil", "exception:"+e);
			// The original exception is only logged; the thrown TrackerException carries no cause.
			throw new TrackerException("Failed to send http get request");
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// Thrown from finally, this replaces any exception already leaving the try
					// block.
					throw new TrackerException("Failed to close http connection");
				}
			}
		}
		
		return sb.toString();
	}
}
