/*
 * Opens an HTTP range request for the package, following redirects by hand, and keeps the
 * resulting stream and length for the caller. open must run before getStream or getContentLength,
 * which otherwise return null and 0; each open replaces both values.
 */
package com.letv.sdk.upgrade.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloadStream implements DownloadStream {
    private int contentLength;
    private InputStream stream;

    @Override
    public InputStream getStream() {
        return stream;
    }

    @Override
    public void open(String url, long alreadyDownloadSize) throws DownloadException, IOException {
        HttpURLConnection connection = openConnection(url, alreadyDownloadSize);
        stream = connection.getInputStream();
        // Becomes -1 when the server sends no length, which the caller turns into a size error
        // when nothing was downloaded before.
        contentLength = connection.getContentLength();
    }

    @Override
    public int getContentLength() {
        return contentLength;
    }

    private HttpURLConnection openConnection(String url, long alreadyDownloadSize) throws DownloadException, IOException {
        HttpURLConnection httpUrlConnection;
        String tempUrl = url;

        int maxRedirectTimes = 5;
        int count = 0;
        while (true) {
            httpUrlConnection = (HttpURLConnection) new URL(tempUrl).openConnection();
            httpUrlConnection.setConnectTimeout(10000);
            httpUrlConnection.setReadTimeout(10000);
            // Asks only for bytes from the resume offset onward; e.g. offset 1000 sends
            // bytes=1000-.
            httpUrlConnection.setRequestProperty("Range", "bytes=" + alreadyDownloadSize + "-");
            int responseCode = httpUrlConnection.getResponseCode();
            if (responseCode >= 200 && responseCode < 300) {
                break;
            } else if (responseCode >= 300 && responseCode < 400) {
                tempUrl = httpUrlConnection.getHeaderField("Location");
                count++;
                // count reaches 5 on the fifth 3xx, so at most four redirects are followed before
                // URL_INVALID.
                if (count >= maxRedirectTimes) {
                    throw new DownloadException(DownloadState.URL_INVALID);
                }
            } else if (responseCode >= 400) {
                // Any 4xx or 5xx response is reported as URL_INVALID.
                throw new DownloadException(DownloadState.URL_INVALID);
            }
        }
        return httpUrlConnection;
    }

}
