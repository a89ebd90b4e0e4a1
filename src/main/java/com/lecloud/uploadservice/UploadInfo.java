package com.lecloud.uploadservice;

import java.io.Serializable;

/**
 * Which upload a status is about, and how far it is (percent).
 */
public class UploadInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String uploadId;
    /**
     * UploadTask fills this in as a percent; e.g. 512 KB of 2048 KB uploaded gives 25.
     */
    private final int progress;

    public UploadInfo(String uploadId, int progress) {
        this.uploadId = uploadId;
        this.progress = progress;
    }

    public String getUploadId() {
        return uploadId;
    }

    public int getProgress() {
        return progress;
    }
}
