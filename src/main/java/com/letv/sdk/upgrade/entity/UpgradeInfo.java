package com.letv.sdk.upgrade.entity;

import java.io.Serializable;

/**
 * Serializable bean for one upgrade result. It holds status, message, the download URL with its
 * md5, the version and application names, display texts and publish time, each set through a plain
 * setter. toString prints only id, status, message, terminalUuid, versionUrl, description,
 * publishTime and versionName. confirmText, applicationName, md5 and title are left out of it.
 */
public class UpgradeInfo implements Serializable{
	/**
	 * Fixed version id for Java serialization. Changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String confirmText;
	/**
	 * Primitive int, so an unset status reads as 0, not null.
	 */
	private int status;
	private String id;
	private String versionUrl;
	private String applicationName;
	private String versionName;
	private String description;
	private String message;
	private String terminalUuid;
	private String publishTime;
	private String md5;
	private String title;
	
	public String getApplicationName() {
		return applicationName;
	}
	public String getConfirmText() {
		return confirmText;
	}
	public String getDescription() {
		return description;
	}
	public String getId() {
		return id;
	}
	public String getMd5() {
		return md5;
	}
	public String getMessage() {
		return message;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public int getStatus() {
		return status;
	}
	public String getTerminalUuid() {
		return terminalUuid;
	}
	public String getTitle() {
		return title;
	}
	public String getVersionName() {
		return versionName;
	}
	public String getVersionUrl() {
		return versionUrl;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	public void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTerminalUuid(String terminalUuid) {
		this.terminalUuid = terminalUuid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UpgradeInfo[");
		builder.append(" id=");
		builder.append(id);
		builder.append(", status=");
		builder.append(status);
		builder.append(", message=");
		builder.append(message);
		builder.append(", terminalUuid=");
		builder.append(terminalUuid);
		builder.append(", versionUrl=");
		builder.append(versionUrl);
		builder.append(", description=");
		builder.append(description);
		builder.append(", publishTime=");
		builder.append(publishTime);
		builder.append(", versionName=");
		builder.append(versionName);
		builder.append("]");
		return builder.toString();
	}
}
