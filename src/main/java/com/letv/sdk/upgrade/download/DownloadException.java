/*
 * Checked exception whose only payload is a DownloadState, which DownloadManager maps to a
 * listener result code.
 */
package com.letv.sdk.upgrade.download;

class DownloadException extends Exception {
    private final DownloadState state;
    private static final long serialVersionUID = -932043064639205136L;

    DownloadException(DownloadState state) {
        super();
        this.state = state;
    }

    DownloadState getState() {
        return state;
    }
}
