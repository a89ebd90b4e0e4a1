/*
 * Performs blocking HTTP GET and POST requests through HttpURLConnection and returns the response
 * body as text. Each method opens a connection, through the proxy if one is given, and sets the
 * headers, cookie and timeouts. On 200 it reads the body, unzipping it when the server reports
 * gzip, and stores the response headers for getResponseHeaders. On 301 or 302 it calls itself with
 * the Location target while redirectCount is below maxRedirects; any other code throws
 * IOException. Both methods read and write redirectCount and responseHeaders as per-instance
 * fields, without locking.
 */
package com.letv.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Http Get and Post method. <br/>
 */

public class HttpClient {
	// redirect http request count
	private int maxRedirects;
	/**
	 * Reset when each request finishes, so maxRedirects applies to each request on its own.
	 */
	private int redirectCount = 0;
	
	/**
	 * Set only after a body has been read successfully, so a failed request leaves the headers of
	 * the previous successful request in place.
	 */
	private Map<String, List<String>> responseHeaders;

	// 使用系统默认的https 证书校验
	static {
		// Runs once when the class loads. A TLS context built with the default key and trust
		// managers (the null arguments) becomes the socket factory for every HttpsURLConnection in
		// the process; on failure it only prints the stack trace and the default factory stays.
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes with the platform default charset in 100-char chunks and returns null for a null
	 * stream. Closing the reader also closes the wrapped stream.
	 */
	private static String readStream(InputStream in) throws IOException {
		if (null != in) {
			char data[] = new char[100];
			int len = 0;
			InputStreamReader reader = null;
			StringBuilder builder = null;

			try {
				builder = new StringBuilder();
				reader = new InputStreamReader(in);

				while (-1 != (len = reader.read(data))) {
					builder.append(data, 0, len);
				}

				return builder.toString();
			} finally {
				if (reader != null) {
					reader.close();
				}
			}
		}

		return null;
	}

	/**
	 * A null cookie adds no header. Both request methods call this after addHeaders, so this
	 * Cookie value replaces any Cookie entry passed in headers.
	 */
	private void setCookie(HttpURLConnection connection, String cookie) {
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
	}

	/**
	 * addRequestProperty appends rather than replaces, so an Accept-Encoding entry here is sent
	 * alongside the gzip value added earlier.
	 */
	private void addHeaders(HttpURLConnection connection,HashMap<String, String> headers) {
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				connection.addRequestProperty(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * post request.
	 * 
	 * @param url
	 * @param content
	 * @param proxy
	 * @param readTimeout
	 * @param connectionTimeout
	 * @param isSupportGzip
	 * @return
	 * @throws IOException
	 */
	public String post(String url, String content, Proxy proxy,	int readTimeout, int connectionTimeout, boolean isSupportGzip,
			HashMap<String, String> headers,String cookie) throws IOException { // post
		InputStream in = null;
		HttpURLConnection connection = null;
		String responseStr = null;
		try {
			URL serverUrl = new URL(url);
			if (proxy != null) {
				connection = (HttpURLConnection) serverUrl.openConnection(proxy);
			} else {
				connection = (HttpURLConnection) serverUrl.openConnection();
			}
			if (isSupportGzip) {
				connection.addRequestProperty("Accept-Encoding", "gzip");
			}
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Connection", "Close");
			addHeaders(connection,headers);
			setCookie(connection,cookie);
			connection.setRequestMethod("POST");
			connection.setReadTimeout(readTimeout);
			connection.setConnectTimeout(connectionTimeout);
			connection.setDoOutput(true);
			// The body is written after connect, and content must be non-null because getBytes is
			// called on it; getResponseCode then completes the exchange.
			connection.connect();
			// The "?" only joins URL and body in the log line; the content is still sent as the
			// request body.
			HttpLog.debug("POST  " + url + "?" + content);
			connection.getOutputStream().write(content.getBytes("UTF-8"));
			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				in = connection.getInputStream();
				// A contains check, so values such as "gzip" or "x-gzip" both get the body wrapped
				// in GZIPInputStream.
				if (null != connection.getHeaderField("Content-Encoding") && connection.getHeaderField("Content-Encoding").contains("gzip")) {
					in = new GZIPInputStream(in);
				}
			} else {
				// Only 301 and 302 are retried, and only while the request's redirect count stays
				// below maxRedirects (0 by default, so no redirects).
				if ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) && redirectCount < maxRedirects) {
					redirectCount++;
					// A relative Location such as "/next" is resolved against the URL this
					// connection ended at.
					String redirectUrl = new URL(connection.getURL(), connection.getHeaderField("Location")).toString();
					// This connection stays open until the nested call returns, and its finally
					// then disconnects it.
					return post(redirectUrl, content, proxy, readTimeout, connectionTimeout, isSupportGzip, headers,cookie);
				}
				// The error body is logged only in debug mode. Any code other than 200, for
				// example 204, ends in the IOException below.
				if (HttpConfig.debug) {
					in = connection.getErrorStream();
					HttpLog.error(readStream(in));
				}
				throw new IOException("responseCode is not "+ HttpURLConnection.HTTP_OK);
			}
			responseStr = readStream(in);
			responseHeaders = connection.getHeaderFields();
		} finally {
			// Nested redirect calls reset only as they unwind, so the count builds up across a
			// chain. With maxRedirects 2, the first two 302s give counts 1 and 2, and the third
			// fails 2 < 2 and throws.
			redirectCount = 0;
			if (null != connection) {
				connection.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return responseStr;
	}

	/**
	 * get request
	 * 
	 * @param url
	 * @param proxy
	 * @param readTimeout
	 * @param connectionTimeout
	 * @param isSupportGzip
	 * @return
	 * @throws IOException
	 */
	public String get(String url, Proxy proxy, int readTimeout,int connectionTimeout, boolean isSupportGzip, HashMap<String, String> headers,String cookie)	throws IOException { // get request.
		// Same flow as post, but there is no body and no Charset header, and the URL is logged
		// before the connection opens.
		String responseStr = null;
		InputStream in = null;
		HttpURLConnection connection = null;

		try {
			HttpLog.debug("GET  " + url);
			URL serverUrl = new URL(url);
			if (proxy != null) {
				connection = (HttpURLConnection) serverUrl.openConnection(proxy);
			} else {
				connection = (HttpURLConnection) serverUrl.openConnection();
			}
			if (isSupportGzip) {
				connection.addRequestProperty("Accept-Encoding", "gzip");
			}
			addHeaders(connection, headers);
			setCookie(connection,cookie);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Connection", "Close");
			connection.setReadTimeout(readTimeout);
			connection.setConnectTimeout(connectionTimeout);
			connection.connect();
			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				in = connection.getInputStream();
				if (null != connection.getHeaderField("Content-Encoding") && connection.getHeaderField("Content-Encoding").contains("gzip")) {
					in = new GZIPInputStream(in);
				}
			} else {
				// Shares redirectCount with post; it is reset when each request finishes.
				if ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) && redirectCount < maxRedirects) {
					redirectCount++;
					String redirectUrl = new URL(connection.getURL(), connection.getHeaderField("Location")).toString();
					return get(redirectUrl, proxy, readTimeout, connectionTimeout, isSupportGzip,headers,cookie);
				}
				if (HttpConfig.debug) {
					in = connection.getErrorStream();
					HttpLog.error(readStream(in));
				}
				throw new IOException("responseCode is not "+ HttpURLConnection.HTTP_OK);
			}
			
			responseStr = readStream(in);
			responseHeaders = connection.getHeaderFields();

		} finally {
			redirectCount = 0;
			if (null != connection) {
				connection.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return responseStr;
	}

	public Map<String, List<String>> getResponseHeaders() {
		return responseHeaders;
	}

	/**
	 * 0 (the default) or any negative value turns off following redirects.
	 */
	public void setMaxRedirects(int maxRedirects) {
		this.maxRedirects = maxRedirects;
	}

	
}
