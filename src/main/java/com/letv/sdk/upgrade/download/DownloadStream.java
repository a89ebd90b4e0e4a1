/*
 * Opens a package byte stream from a URL at a byte offset and exposes its content length.
 */
package com.letv.sdk.upgrade.download;

import java.io.IOException;
import java.io.InputStream;

public interface DownloadStream {

    void open(String url, long offset) throws DownloadException, IOException;

    int getContentLength();

    InputStream getStream();

}
