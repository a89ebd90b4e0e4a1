/*
 * Plain bean for the fields of the upgrade reply's data, each kept as a string and reached through
 * a getter and a setter that do no checks.
 */
package com.letv.sdk.upgrade.httpentity;

/**
 * The data of the upgrade server's reply. status is "5" (forced), "6" (suggested), "7" or "8"
 * (no upgrade).
 */
public class UpgradeModel {
    /**
     * Every field stays null until its setter is called; the getters return null, not an empty
     * string.
     */
    private String description;
    private String message;
    private String timeStamp;
    /**
     * Kept as text, so it is compared with string codes such as "5", not with numbers.
     */
    private String status;
    private String versionName;
    private String versionUrl;
    private String dstMd5;
    private String title;
    private String confirmText;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * May be null, so compare with the literal first, as "5".equals(getStatus()), to avoid a
     * NullPointerException.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getDstMd5() {
        return dstMd5;
    }

    public void setDstMd5(String dstMd5) {
        this.dstMd5 = dstMd5;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }
}
