/*
 * Contract for fetching a download URL asynchronously; the result arrives through UrlCallback.
 */
package com.letv.sdk.upgrade.manager;

public interface DownloadUrlSource {
    void fetchDownloadUrl(String productId, DownloadUrlSource.UrlCallback callback);

    public interface UrlCallback {
        void onUrlFetched(String url);
    }
}
