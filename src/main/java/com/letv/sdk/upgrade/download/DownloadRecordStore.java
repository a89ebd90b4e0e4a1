/*
 * Persists one download record per upgrade id as a fastjson string in the private
 * SharedPreferences file download_record, so state and byte counts outlive the process.
 * createRecord only builds a READY record in memory. saveRecord writes unconditionally, while
 * updateRecord and updateState write only when a record for that id is already stored.
 */
package com.letv.sdk.upgrade.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.util.ApplicationHolder;

class DownloadRecordStore {

	private static final DownloadRecordStore INSTANCE = new DownloadRecordStore();

	private static final String PREFERENCE_NAME = "download_record";

	private DownloadRecordStore() {
	}

	public static DownloadRecordStore getInstance() {
		return INSTANCE;
	}

	private SharedPreferences getPreferences() {
		Context context = ApplicationHolder.getContext();
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	private DownloadRecord parseRecord(String recordStr) {
		if (recordStr == null) return null;
		// Returns null when nothing is stored under the id.
		return JSON.parseObject(recordStr, new TypeReference<DownloadRecord>() {
		});
	}

	DownloadRecord createRecord(UpgradeInfo upgradeInfo, String localPath) {
		DownloadRecord downloadRecord = new DownloadRecord();
		downloadRecord.setId(upgradeInfo.getId());
		downloadRecord.setStatus(upgradeInfo.getStatus());
		downloadRecord.setMessage(upgradeInfo.getMessage());
		downloadRecord.setDescription(upgradeInfo.getDescription());
		downloadRecord.setVersionUrl(upgradeInfo.getVersionUrl());
		downloadRecord.setVersionName(upgradeInfo.getVersionName());
		downloadRecord.setState(DownloadState.READY.name());
		downloadRecord.setLocalPath(localPath);
		downloadRecord.setDownloadedSize(0);
		return downloadRecord;
	}

	DownloadRecord getRecord(String id) {
		String record = getPreferences().getString(id, null);
		return parseRecord(record);
	}

	/**
	 * Returns true whether or not a record existed and was written.
	 */
	boolean updateRecord(DownloadRecord record) {
		if (hasRecord(record.getId())) {
			saveRecord(record);
		}
		return true;
	}

	/**
	 * false only when no record is stored; otherwise reads, changes the state and writes back.
	 */
	boolean updateState(String id, String state) {
		DownloadRecord record = getRecord(id);
		if (record == null)
			return false;
		record.setState(state);
		return updateRecord(record);
	}

	void saveRecord(DownloadRecord record) {
		SharedPreferences.Editor edit = getPreferences().edit();
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a getRecord right after sees the new value.
		edit.putString(record.getId(), JSON.toJSONString(record)).apply();
	}

	boolean hasRecord(String id) {
		return getPreferences().contains(id);
	}

	void deleteRecord(String id) {
		SharedPreferences.Editor edit = getPreferences().edit();
		edit.remove(id).apply();
	}
}
