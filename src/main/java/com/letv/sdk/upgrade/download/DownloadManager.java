/*
 * Runs upgrade package downloads one at a time on a single worker thread, resumes from where an
 * earlier attempt stopped, and reports progress and results to one listener on the main thread.
 * startDownload reads the persisted record in DownloadRecordStore to choose a resume offset. It
 * then either queues a single-URL task, or first asks a DownloadUrlSource for a JSON node list and
 * queues a task that tries each URL in turn. Tasks sit in a map keyed by upgrade id, so duplicate
 * requests are refused and cancelAll can flag them. Every task streams through the shared
 * packageProvider into a file opened at the offset, checks the MD5, updates the record and posts a
 * result code, and posts are skipped while no listener is set.
 */
package com.letv.sdk.upgrade.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.letv.cache.FileUtils;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.manager.DownloadUrlSource;
import com.letv.sdk.upgrade.manager.UpgradeManager;
import com.letv.sdk.upgrade.util.DownloadFileUtils;
import com.letv.sdk.upgrade.util.FileMd5;
import com.letv.sdk.upgrade.util.Logger2;
import com.letv.sdk.upgrade.util.UrlUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManager {

	/**
	 * Listener callbacks are posted here so they run on the main thread, not on the worker.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * One worker thread, so queued tasks run one after another and their file writes never
	 * overlap.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(1);
	/**
	 * Upgrade id to its queued or running task; a task removes its own entry once its download
	 * step returns or throws.
	 */
	private final ConcurrentHashMap<String, AbstractDownloadTask> tasks = new ConcurrentHashMap<>();

	private static DownloadManager instance;
	/**
	 * Replaced by each start call; every task reads whichever provider was set most recently at
	 * the time it runs.
	 */
	private DownloadStream packageProvider;

	/**
	 * Null until setDownloadListener, which rejects null; until then status, progress and URL
	 * posts are skipped.
	 */
	private UpgradeManager.DownloadListener listener = null;

	private final Logger2 logger = new Logger2(getClass().getSimpleName());
	private final DownloadRecordStore recordStore = DownloadRecordStore.getInstance();

	private DownloadManager() {
	}

	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public void init(Context context) {
	}

	public void setDownloadListener(UpgradeManager.DownloadListener listener) {
		if (listener == null)
			throw new NullPointerException("Para 'listener' MUST NOT be null when invoke DownloadManager.setDownloadListener()");
		this.listener = listener;
	}

	/**
	 * info, localPath and packageProvider must be non-null; urlSource is only used when the
	 * version URL is not host-matched.
	 */
	public void startDownload(final UpgradeInfo info, String localPath, DownloadStream packageProvider, DownloadUrlSource urlSource) {
		if (info == null)
			throw new NullPointerException("Para 'info' MUST NOT be null when invoke DownloadManager.startDownload()");
		if (localPath == null)
			throw new NullPointerException("Para 'filePath' MUST NOT be null when invoke DownloadManager.startDownload()");
		if (packageProvider == null)
			throw new NullPointerException("Para 'packageProvider' MUST NOT be null when invoke DownloadManager.startDownload()");

		// A multi-URL download only enters tasks once its URL callback fires, so this check covers
		// tasks already registered.
		if (tasks.containsKey(getTaskKey(info))) {
			logger.warn("Download task already running, ignore the download request");
			return;
		}

		// newRecord is always fresh, with state READY and offset 0; oldRecord is whatever was
		// persisted under the same id.
		DownloadRecord newRecord = recordStore.createRecord(info, localPath);
		DownloadRecord oldRecord = recordStore.getRecord(newRecord.getId());
		long fileSize = 0;
		if (oldRecord != null) {
			// compareVersion is a plain String comparison, so any difference in the version name
			// counts here.
			if (compareVersion(oldRecord.getVersionName(), newRecord.getVersionName()) != 0) {
				// version changed
				saveRecordAndReport(newRecord, localPath);
			} else {
				// Same version: COMPLETED restarts from zero after the file is removed, a pause
				// resumes from the stored byte count, an interrupted run resumes from the file's
				// current length, and any other stored state leaves newRecord READY and unsaved.
				if (oldRecord.getState().equals(DownloadState.COMPLETED.name())) {
					// already downloaded
					saveRecordAndReport(newRecord, localPath);
				} else if (oldRecord.getState().equals(DownloadState.PAUSED_BY_USER.name())) {
					// paused by user, resume from the downloaded size kept in the record
					fileSize = oldRecord.getDownloadedSize();
					// Writes IN_PROGRESS and the offset into the stored record; e.g. a pause after
					// 5096 bytes resumes with fileSize 5096.
					markInProgress(newRecord, fileSize);
				} else if (oldRecord.getState().equals(DownloadState.IN_PROGRESS.name())) {
					// interrupted while in progress, resume from the size of the local file
					fileSize = getFileSize(localPath);
					markInProgress(newRecord, fileSize);
				}
			}
		} else {
			// Persisting now matters because writeStreamToFile throws NO_RECORD_ERROR when no
			// stored record exists.
			recordStore.saveRecord(newRecord);
		}

		// Every path above leaves newRecord READY or IN_PROGRESS, so a download always starts
		// here.
		switch (DownloadState.valueOf(newRecord.getState())) {
			case READY:
			case IN_PROGRESS:
				// Reads the stored record back and marks it IN_PROGRESS; the local newRecord
				// object itself is not changed.
				recordStore.updateState(newRecord.getId(), DownloadState.IN_PROGRESS.name());
				logger.debug(DownloadState.IN_PROGRESS + " : " + info);
				// If UrlUtils.isHostMatched accepts the version URL it is fetched directly;
				// otherwise it is treated as a config URL that yields a node list.
				if (UrlUtils.isHostMatched(info.getVersionUrl())) {
					// single url
					startSingleUrlDownload(info, localPath, fileSize, packageProvider);
				} else {
					// multi url
					startDownloadWithUrlSource(info, localPath, fileSize, packageProvider, urlSource);
				}
				break;
		}
	}

	/**
	 * Used only when resuming; updateRecord writes here because a record for this id is already
	 * stored.
	 */
	private void markInProgress(DownloadRecord record, long fileSize) {
		record.setState(DownloadState.IN_PROGRESS.name());
		record.setDownloadedSize(fileSize);
		recordStore.updateRecord(record);
	}

	private void startMultiUrlDownload(DownloadParameters params, List<String> urls, UpgradeManager.DownloadListener listener) {
		UpgradeInfo info = params.upgradeInfo;
		AbstractDownloadTask downloadTask = new MultiUrlDownloadTask(params, urls);
		// Registered before queueing, so a repeated startDownload for this id is refused while the
		// task waits or runs.
		tasks.put(getTaskKey(info), downloadTask);
		executor.submit(downloadTask);
	}

	private void startDownloadWithUrlSource(UpgradeInfo info, String localPath, long fileSize, DownloadStream packageProvider, DownloadUrlSource urlSource) {
		final String configUrl = info.getVersionUrl();
		// A blank config URL clears the record and ends with code 5, the same code toResultCode
		// gives URL_INVALID.
		if (!hasValidUrl(configUrl)) {
			removeRecord(info.getId());
			notifyDownloadStatus(5, info);
			return;
		}
		final DownloadParameters params = new DownloadParameters(configUrl, localPath, fileSize, info);

		this.packageProvider = packageProvider;

		// The task is only created inside this callback, so tasks holds nothing for this id until
		// it fires.
		urlSource.fetchDownloadUrl(configUrl, new DownloadUrlSource.UrlCallback() {
			@Override
			public void onUrlFetched(String urls) {
				startG3Download(urls, params);
			}
		});
	}

	private void startSingleUrlDownload(UpgradeInfo info, String localPath, long fileSize, DownloadStream packageProvider) {
		this.packageProvider = packageProvider;
		DownloadParameters p = new DownloadParameters(info.getVersionUrl(), localPath, fileSize, info);
		AbstractDownloadTask downloadTask = new SingleUrlDownloadTask(p, info);
		// Key and task are registered before queueing so a second request for the same id is
		// ignored while this one waits or runs.
		tasks.put(getTaskKey(info), downloadTask);
		executor.execute(downloadTask);
	}

	private void startG3Download(String sourceData, final DownloadParameters params) {
		List<String> urls = parseG3Urls(sourceData);
		// An empty list (no data, bad JSON or no nodes) falls back to the config URL itself as the
		// only candidate.
		if (urls.isEmpty()) {
			log("G3DownloadUrlsRequest,g3 urls is null,use default url!");
			urls.add(params.url);
		}

		log("G3DownloadUrlsRequest,urls = " + urls);
		startMultiUrlDownload(params, urls, listener);
	}

	/**
	 * Expects an object whose nodelist array holds objects with a location string; e.g. two nodes
	 * with locations a and b give [a, b]. On a JSONException the URLs read before the failure are
	 * kept.
	 */
	private List<String> parseG3Urls(String sourceData) {
		log("parseG3Urls:sourceData = " + sourceData);
		List<String> urls = new ArrayList<>();
		if (sourceData == null || (sourceData.trim().length() == 0))
			return urls;
		try {
			JSONObject jsonObject = new JSONObject(sourceData);
			JSONArray jsonArray = jsonObject.getJSONArray("nodelist");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject data = (JSONObject) jsonArray.get(i);

				String url = data.getString("location");
				urls.add(url);
				log("Download url url" + i + " = " + url);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return urls;
	}

	public void removeRecord(String id) {
		recordStore.deleteRecord(id);
	}

	/**
	 * Drops the record and passes the file path to showMessage; with no record, the next
	 * startDownload begins at offset 0.
	 */
	public void removeRecordWithMessage(String id, String path) {
		removeRecord(id);
		showMessage(path);
	}

	public void cancelAll() {
		cancelAllTasks();
	}

	/**
	 * Only sets each task's flag; a running copy stops after its current read and stores
	 * PAUSED_BY_USER with the bytes written so far.
	 */
	private void cancelAllTasks() {
		// ConcurrentHashMap lets finishing tasks remove themselves during this loop without a
		// ConcurrentModificationException.
		for (String key : tasks.keySet()) {
			cancelTask(key);
		}
	}

	private void cancelTask(String key) {
		AbstractDownloadTask task = tasks.get(key);
		if (task != null)
			task.cancel();
	}

	/**
	 * Status 1 means success; any other value goes to onDownloadError as the error code. The
	 * listener is read again when the post runs on the main thread.
	 */
	private void notifyDownloadStatus(final int status, final UpgradeInfo info) {
		if (listener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					log("downloadOver mDownloadState = " + status);
					if (listener == null)
						return;
					switch (status) {
						case 1:
							listener.onDownloadSuccess(info.getId(), info);
							break;
						default:
							listener.onDownloadError(info.getId(), status, info);
							break;
					}
				}
			});
		}
	}

	/**
	 * The upgrade id is the key both for tasks and for stored records.
	 */
	private String getTaskKey(UpgradeInfo info) {
		return info.getId();
	}

	/**
	 * Overwrites the stored record with the fresh READY one and passes the local path to
	 * showMessage, so the download below starts over at offset 0.
	 */
	private void saveRecordAndReport(DownloadRecord record, String localPath) {
		recordStore.updateRecord(record);
		showMessage(localPath);
	}

	/**
	 * Runs on the worker thread; needs packageProvider set and a stored record for the id, and
	 * reports I/O failures and a user pause as DownloadException.
	 */
	private File writeStreamToFile(DownloadParameters params, AbstractDownloadTask task) throws DownloadException {
		// must provide
		if (packageProvider == null)
			throw new NullPointerException("mServerPackageFileProvider SHOULD NOT be null when enter 'writeNetworkStreamToFile()'");

		String id = params.upgradeInfo.getId();
		DownloadRecord record = recordStore.getRecord(id);
		if (record == null)
			throw new DownloadException(DownloadState.NO_RECORD_ERROR);

		InputStream in = null;
		RandomAccessFile file = null;
		try {
			// Opens at the resume offset; a DownloadException from open, such as URL_INVALID,
			// passes straight out because the catches below only take IOExceptions.
			packageProvider.open(params.url, params.fileSize);
			int contentLength = packageProvider.getContentLength();
			in = packageProvider.getStream();
			if (in == null) {
				throw new DownloadException(DownloadState.IO_ERROR);
			}
			// contentLength is treated as the bytes after the offset, so the total is offset plus
			// that; e.g. offset 1000 and length 9000 give 10000. A missing length (-1) with offset
			// 0 gives -1 and fails below.
			long maxSize = contentLength + params.fileSize;

			if (maxSize <= 0)
				throw new DownloadException(DownloadState.SERVER_FILE_SIZE_ERROR);

			// The total is saved before any bytes are written, so the completion step can copy it
			// into downloadedSize.
			record.setTotalSize(maxSize);
			recordStore.updateRecord(record);

			long transferSize = params.fileSize;

			// create parent dir
			DownloadFileUtils.ensureParentDir(params.savePath);

			// create file with rwd mode
			File localFile = new File(params.savePath);
			// rwd mode writes file content to storage synchronously, so the file length keeps up
			// with progress; startDownload relies on that length when resuming an IN_PROGRESS
			// record.
			file = new RandomAccessFile(localFile, "rwd");
			// Seeks past the bytes already kept so new data is appended after them instead of
			// overwriting them.
			file.seek(transferSize);

			byte[] buffer = new byte[4096];
			int length;
			// The flag is checked before each read, so a cancel takes effect once the current read
			// returns.
			while (!task.isCancelled()
					&& (length = in.read(buffer)) != -1) {
				file.write(buffer, 0, length);
				transferSize += length;
				// Integer percent of the total; e.g. 5096 of 10000 bytes gives 50. One progress
				// post is made per chunk.
				int progress = (int) (transferSize * 100 / maxSize);
				notifyProgressChanged(id, progress);
			}

			// Saves PAUSED_BY_USER with the byte count so the next startDownload resumes from it.
			if (task.isCancelled()) {
				record.setState(DownloadState.PAUSED_BY_USER.name());
				record.setDownloadedSize(transferSize);
				recordStore.updateRecord(record);
				throw new DownloadException(DownloadState.PAUSED_BY_USER);
			}
			return localFile;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new DownloadException(DownloadState.IO_ERROR);
		} catch (IOException e) {
			e.printStackTrace();
			throw new DownloadException(DownloadState.IO_ERROR);
		} finally {
			// Both are closed on every exit, including the pause and error throws.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignore) {
				}
			}
			if (file != null) {
				try {
					file.close();
				} catch (IOException ignore) {
				}
			}
		}
	}

	private void notifyProgressChanged(final String id, final int progress) {
		if (listener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null)
						listener.onProgressChanged(id, progress);
				}
			});
		}
	}

	private void notifyUrlChanged(final String id, final String url) {
		if (listener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null)
						listener.onURLChanged(id, url);
				}
			});
		}
	}

	/**
	 * Case-insensitive, so digests that differ only in letter case still match.
	 */
	private boolean checkMd5(File file, UpgradeInfo info) {
		String md5 = FileMd5.getFileMd5(file);
		return md5.equalsIgnoreCase(info.getMd5());
	}

	private boolean hasValidUrl(String url) {
		if (url == null || url.trim().length() == 0) {
			log("getG3DownloadUrls url is empty.");
			return false;
		}
		return true;
	}

	/**
	 * File.length is 0 when the file does not exist, so a missing file resumes at offset 0.
	 */
	private long getFileSize(String filePath) {
		return new File(filePath).length();
	}

	/**
	 * @return 0: source = target; <br>
	 * >0: source > target; <br>
	 * <0: source < target;
	 */
	private int compareVersion(String sourceVersion, String targetVersion) {
		// Plain lexicographic String comparison; startDownload only checks whether the result is
		// nonzero.
		return sourceVersion.compareTo(targetVersion);
	}

	/**
	 * Forwards the path to FileUtils.deleteFile.
	 */
	private void showMessage(String filePath) {
		FileUtils.deleteFile(filePath);
	}

	private void log(String message) {
		logger.debug(message);
	}

	/**
	 * Shared run logic for both task kinds: subclasses supply download(), and run turns its
	 * outcome into record updates and a status post.
	 */
	private abstract class AbstractDownloadTask implements Runnable {

		private final DownloadParameters params;
		/**
		 * volatile so a cancel from another thread is seen by the worker's copy loop.
		 */
		private volatile boolean cancelled;

		private AbstractDownloadTask(DownloadParameters params) {
			if (params == null)
				throw new NullPointerException("Para 'downloadParameters' MUST NOT be null when new AbstractDownloadFileThread");
			this.params = params;
			this.cancelled = false;
		}

		protected abstract File download() throws DownloadException;

		protected DownloadParameters getParams() {
			return params;
		}

		void cancel() {
			cancelled = true;
		}

		boolean isCancelled() {
			return cancelled;
		}

		@Override
		public void run() {
			UpgradeInfo info = params.upgradeInfo;
			File file;
			try {
				file = download();
				if (file == null) {
					handleException(new DownloadException(DownloadState.IO_ERROR));
					return;
				}
			} catch (DownloadException e) {
				handleException(e);
				return;
			} finally {
				// Removed before the MD5 check and the result post, so a new startDownload for
				// this id is accepted from this point on.
				tasks.remove(getTaskKey(info));
			}
			// On a match the record becomes COMPLETED with downloadedSize set to the total saved
			// earlier; a mismatch is handled like a failed download.
			if (checkMd5(file, info)) {
				DownloadRecord record = recordStore.getRecord(info.getId());
				if (record == null) {
					logger.warn("Download record is null when upgrade package downloaded successfully!");
				} else {
					record.setState(DownloadState.COMPLETED.name());
					record.setDownloadedSize(record.getTotalSize());
					recordStore.updateRecord(record);
				}
				notifyDownloadStatus(1, info);
				logger.debug(DownloadState.COMPLETED + " : " + record);
			} else {
				handleException(new DownloadException(DownloadState.COMPLETED_MD5_ERROR));
			}
		}

		/**
		 * Failure states clear the record and pass the file path on, so a retry starts from zero;
		 * PAUSED_BY_USER keeps its record for resuming, and NO_RECORD_ERROR has none to clear.
		 * Every state, pause included, then goes to onDownloadError.
		 */
		private void handleException(DownloadException e) {
			log("deal exception, e: " + e);
			UpgradeInfo info = params.upgradeInfo;
			DownloadState state = e.getState();
			switch (state) {
				case COMPLETED_MD5_ERROR:
				case IO_ERROR:
				case SPACE_NOT_ENOUGH:
				case SERVER_FILE_SIZE_ERROR:
				case NETWORK_ABSCENT:
				case URL_INVALID:
					removeRecordWithMessage(info.getId(), params.savePath);
					break;
			}
			int resultCode = toResultCode(state);
			log("notifyDownloadStatusChange, resultCode: " + resultCode);
			notifyDownloadStatus(resultCode, info);
			logger.debug(state + " : " + info);
		}

		/**
		 * E.g. SPACE_NOT_ENOUGH gives 3 and PAUSED_BY_USER 7; unlisted states such as
		 * NO_RECORD_ERROR give 10. None of these is 1, the success code.
		 */
		private int toResultCode(DownloadState state) {
			switch (state) {
				case COMPLETED_MD5_ERROR:
					return 9;
				case IO_ERROR:
					return 4;
				case SPACE_NOT_ENOUGH:
					return 3;
				case SERVER_FILE_SIZE_ERROR:
				case NETWORK_ABSCENT:
					return 2;
				case URL_INVALID:
					return 5;
				case PAUSED_BY_USER:
					return 7;
				default:
					return 10;
			}
		}
	}

	/**
	 * Tries each node URL in order until one yields a file.
	 */
	private class MultiUrlDownloadTask extends AbstractDownloadTask {

		private final List<String> urls;

		public MultiUrlDownloadTask(DownloadParameters params, List<String> urls) {
			super(params);
			this.urls = urls;
		}

		@Override
		protected File download() throws DownloadException {
			DownloadParameters p = getParams();
			File file = null;
			String id = p.upgradeInfo.getId();
			int urlIndex = 0;
			// The same params object is reused, so its url names the URL being tried while the
			// resume offset stays the same for each attempt.
			for (String url : urls) {
				p.setUrl(url);
				// The listener hears about every URL after the first.
				if (urlIndex != 0) {
					notifyUrlChanged(id, url);
				}
				urlIndex++;
				try {
					file = writeStreamToFile(p, this);
				} catch (DownloadException e) {
					DownloadState state = e.getState();
					// A pause ends the whole task; any other failure moves on to the next URL.
					if (state == DownloadState.PAUSED_BY_USER) {
						logger.debug("Downloading is cancelled.");
						throw e;
					}
					logger.warn("Error when downloading, url: " + url + ", error: " + e);
				}
				if (file != null)
					break;
			}
			// null when every URL failed; run reports that as IO_ERROR.
			return file;
		}
	}

	private class SingleUrlDownloadTask extends AbstractDownloadTask {

		private SingleUrlDownloadTask(DownloadParameters params, UpgradeInfo info) {
			super(params);
		}

		@Override
		protected File download() throws DownloadException {
			return writeStreamToFile(getParams(), this);
		}
	}

	/**
	 * url is the only mutable field, changed by the multi-URL loop; fileSize is the byte offset to
	 * resume from.
	 */
	private static class DownloadParameters {

		private final String savePath;
		private String url;
		private final long fileSize;

		private final UpgradeInfo upgradeInfo;

		private DownloadParameters(String url, String savePath, long fileSize, UpgradeInfo upgradeInfo) {
			this.url = url;
			this.savePath = savePath;
			this.fileSize = fileSize;
			this.upgradeInfo = upgradeInfo;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
