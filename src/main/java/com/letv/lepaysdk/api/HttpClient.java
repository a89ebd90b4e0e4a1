package com.letv.lepaysdk.api;

import android.content.Context;

import com.letv.lepaysdk.PayChannels;
import com.letv.lepaysdk.ServerConfigReader;
import com.letv.lepaysdk.util.Log2;
import com.letv.lepaysdk.util.NetworkUtils2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Plain HTTP for the pay SDK. Every call gives the response body, or null when the request fails
 * or the server answers with an error status.
 */
public class HttpClient {
    /**
     * Used for the connect timeout and again for each read.
     */
    private static final int TIMEOUT_MS = 15000;

    /** The pay server of the selected country, or the override that ServerConfigReader finds. */
    public static String apiHost(Context context) {
        return ServerConfigReader.readServerAddress(context, PayChannels.ApiHost.currentUrl);
    }

    public String httpGet(Context context, String url) {
        return request(context, url, null);
    }

    public String httpPost(Context context, String url, String body) {
        // A null body becomes empty so the call still goes out as a POST. Null is what makes
        // request() use GET.
        return request(context, url, body == null ? "" : body);
    }

    public String postData(Context context, String url, String body) {
        return httpPost(context, url, body);
    }

    private String request(Context context, String url, String body) {
        HttpURLConnection conn = null;
        try {
            // The URL is escaped only here, so callers pass raw text.
            conn = NetworkUtils2.openConnection2(context, escape(url));
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                // Sent as UTF-8 to match the charset in the header.
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            // Any status outside 200–299 gives null, and the error body is not read.
            if (status < 200 || status >= 300) {
                return null;
            }
            return new String(readAll(conn.getInputStream()), "UTF-8");
        } catch (Exception e) {
            Log2.error("HttpClient", "request failed: " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The URL as it goes on the wire: the trade query carries raw values (a product name, a time
     * with a space), so spaces and non-ASCII characters are percent-encoded; the rest stays.
     */
    static String escape(String url) throws java.io.UnsupportedEncodingException {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Printable ASCII from '!' to '~' stays as it is, so an existing %XX, & or = survives.
            // Space, control characters and everything from 127 up become UTF-8 percent escapes.
            // Example: a space gives %20 and 'é' gives %C3%A9.
            if (c > ' ' && c < 127) {
                out.append(c);
            } else {
                for (byte b : String.valueOf(c).getBytes("UTF-8")) {
                    // & 0xff turns the signed byte into 0–255, so it prints as two hex digits
                    // rather than a negative number.
                    out.append('%').append(String.format("%02X", b & 0xff));
                }
            }
        }
        return out.toString();
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when a read fails.
            in.close();
        }
    }
}
