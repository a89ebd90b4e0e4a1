/*
 * Performs a single HTTP GET for a BaseRequest and packs the outcome into a ResultItem instead of
 * throwing. Redirects are followed by hand, up to a configured limit. Each pass of the loop opens
 * a fresh connection to the current URL, applies the timeouts, optional gzip, headers and cookies,
 * and then sorts the response by its status code. redirectCount is set by the caller before
 * execute, while redirects is reset by each execute and read afterwards to learn how many hops
 * that call took.
 */
package com.letv.network.http.request;

import com.letv.http.HttpLog;
import com.letv.http.model.ResultItem;
import com.letv.http.request.BaseRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Runs one GET of a request. The result's total is the outcome: 259 when a body (or, once the
 * redirects allowed are used up, a redirect's Location) was got, 258 when no connection could be
 * made, 272 when the server answered with an error status. url holds the body or the Location,
 * title the server's message or the error.
 */
public class RequestExecutor {
    public static final int STATUS_OK = 259;
    public static final int STATUS_NO_CONNECTION = 258;
    public static final int STATUS_HTTP_ERROR = 272;

    /**
     * Redirect limit set by the caller; at zero, the default, a 3xx with a Location is returned as
     * the result rather than followed.
     */
    private int redirectCount;
    /**
     * Redirects followed by the current or latest execute; reset to zero at its start.
     */
    private int redirects;

    public void setRedirectCount(int redirectCount) {
        this.redirectCount = redirectCount;
    }

    /** Redirects followed by the last execute. */
    public int getRedirects() {
        return redirects;
    }

    public ResultItem execute(BaseRequest request, Proxy proxy, int readTimeout, int connectTimeout,
                              boolean gzip, HashMap<String, String> headers, String cookies) {
        ResultItem item = new ResultItem();
        String url = request.buildUrl();
        redirects = 0;
        try {
            while (true) {
                HttpLog.debug("GET  " + url);
                URL target = new URL(url);
                // A given proxy is used for every hop, redirected ones included; null uses the
                // default route.
                HttpURLConnection connection = (HttpURLConnection) (proxy != null
                        ? target.openConnection(proxy) : target.openConnection());
                try {
                    // The loop below follows redirects itself so that it can count them and stop
                    // at redirectCount.
                    connection.setInstanceFollowRedirects(false);
                    connection.setReadTimeout(readTimeout);
                    connection.setConnectTimeout(connectTimeout);
                    if (gzip) {
                        connection.addRequestProperty("Accept-Encoding", "gzip");
                    }
                    if (headers != null) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            connection.addRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    if (cookies != null) {
                        // setRequestProperty replaces any Cookie entry added from headers above,
                        // so the cookies argument wins.
                        connection.setRequestProperty("Cookie", cookies);
                    }
                    // getResponseCode sends the request; an IOException from here or from reading
                    // the body goes to the catch and is reported as no connection.
                    int code = connection.getResponseCode();
                    // title is set even on success, and each later hop overwrites it.
                    item.title = connection.getResponseMessage();
                    String location = connection.getHeaderField("Location");
                    // A 3xx without a Location falls to the error branch, as does any code outside
                    // 200 to 399.
                    if (code >= 300 && code < 400 && location != null) {
                        if (redirects < redirectCount) {
                            redirects++;
                            url = new URL(target, location).toString();
                            // continue passes through the finally, so the old connection is
                            // disconnected before the next hop.
                            continue;
                        }
                        // Once the limit is used up, the Location itself becomes the result's body
                        // and counts as success, e.g. redirectCount 1 and two 302s in a row give
                        // total 259 with url set to the second Location.
                        item.url = location;
                        item.total = STATUS_OK;
                    } else if (code >= 200 && code < 300) {
                        InputStream in = connection.getInputStream();
                        String encoding = connection.getContentEncoding();
                        // Only a gzip Content-Encoding is unwrapped; a server may ignore
                        // Accept-Encoding and send plain bytes, which are read as they are.
                        if (encoding != null && encoding.contains("gzip")) {
                            in = new GZIPInputStream(in);
                        }
                        item.url = read(in);
                        item.total = STATUS_OK;
                    } else {
                        item.total = STATUS_HTTP_ERROR;
                    }
                    return item;
                } finally {
                    connection.disconnect();
                }
            }
        } catch (IOException e) {
            HttpLog.error("GET failed: " + url + " " + e);
            item.total = STATUS_NO_CONNECTION;
            item.title = e.toString();
            return item;
        }
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8 whatever charset the response
     * declares, closing the stream even when a read fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
