/*
 * States whose names are persisted as strings in download records and mapped to listener result
 * codes.
 */
package com.letv.sdk.upgrade.download;

public enum DownloadState {
    READY,

    NETWORK_ABSCENT,

    SPACE_NOT_ENOUGH,

    URL_INVALID,

    SERVER_FILE_SIZE_ERROR,

    NO_RECORD_ERROR,

    IO_ERROR,

    IN_PROGRESS,

    COMPLETED,

    COMPLETED_MD5_ERROR,

    PAUSED_BY_USER,

    CHECK_UPGRADE_ERROR
}
