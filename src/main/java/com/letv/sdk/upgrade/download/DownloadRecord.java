/*
 * Holds the data for one download as a serializable bean: identifiers and version details, a
 * numeric status with a message, a state kept as an enum constant name, byte counts, and where and
 * when the file was stored. Nothing here checks that values agree with each other; for example,
 * downloadedSize is never compared with totalSize.
 */
package com.letv.sdk.upgrade.download;

import java.io.Serializable;

class DownloadRecord implements Serializable{

	/**
	 * Fixed so that records written by Java serialization can still be read after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 4688784406981960602L;
	private String id;
	private int status;
	private String message;
	private String versionUrl;
	private String description;
	private String versionName;
	
	/**
	 * The state is held as the name of a DownloadState constant, not the enum itself. A new record
	 * starts at READY, and setState accepts any string without checking it.
	 */
	private String state = DownloadState.READY.name();
	private long totalSize = 0;
	private long downloadedSize = 0;
	/**
	 * Path and time start as empty strings rather than null, unlike the other text fields.
	 */
	private String localPath = "";
	private String downloadedTime = "";
	private String fileName;
	


	public DownloadRecord() {
	}

	public String getDescription() {
		return description;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public String getDownloadedTime() {
		return downloadedTime;
	}

	public String getFileName() {
		return fileName;
	}

	public String getId() {
		return id;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getMessage() {
		return message;
	}

	public String getState() {
		return state;
	}

	public int getStatus() {
		return status;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public void setDownloadedTime(String downloadedTime) {
		this.downloadedTime = downloadedTime;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionUrl(String url) {
		this.versionUrl = url;
	}

	@Override
	public String toString() {
		return "UpgradeRecord[id=" + id + ", status=" + status + ", message=" + message + ", terminalUuid="
				 + ", versionUrl=" + versionUrl + ", filePath=" + fileName
				+ ", description=" + description + ", versionName=" + versionName + ", state=" + state + "totalSize=" + totalSize
				+ ", downloadedSize=" + downloadedSize + ", localPath=" + localPath + ", downloadedTime=" + downloadedTime
				+ "]";
	}

}
