/*
 * Manages log upload requests behind a singleton that init builds once from a parameter map. When
 * client reporting is on or no log directory is configured, the request map, upload service and
 * handler are never set up, and the public upload calls do nothing. Otherwise startUpload gives
 * each request a random id, stores it in a concurrent map and submits a LogReportTask with one of
 * two status listeners. The internal listener only logs and drops finished entries. The external
 * one posts events to a main-thread handler, which calls the caller's listener and then drops the
 * entry. A broadcast receiver can start internal uploads.
 */
package com.braroto.cmf.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lecloud.uploadservice.UploadListener;
import com.lecloud.uploadservice.UploadService;
import com.braroto.cmf.CmfHelper;
import com.braroto.cmf.common.TaskEngine;
import com.braroto.cmf.task.LogReportTask;
import com.braroto.cmf.utils.Logger;
import com.braroto.cmf.utils.SPHelper;
import com.braroto.cmf.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 日志上传管理器
 */
public class LogReporter {

    /**
     * The value "1" under this key switches to client reporting, which turns off all upload
     * handling in this class.
     */
    public static final String CLIENT_REPORT_LOG = "client_report_log";
    /**
     * Comma-separated extra directories, placed after the stored default directory.
     */
    public static final String OTHER_LOG_DIRS = "other_log_dirs";
    private static final String APP_ID = "app_id";
    private static final String APP_CHANNEL = "app_channel";
    private static final String UID = "uid";

    /**
     * Message codes posted to MainHandle; each message carries the uploadId as obj.
     */
    private static final int MSG_ON_GET_HELP_NUMBER = 1;
    private static final int MSG_ON_PROGRESS = 2;
    private static final int MSG_ON_ERROR = 3;
    private static final int MSG_ON_COMPLETED = 4;
    private static final int MSG_ON_CANCELLED = 5;

    /**
     * Bundle keys for the extra data that error and help-number messages carry.
     */
    private static final String KEY_ERR_CODE = "err_code";
    private static final String KEY_ERR_MSG = "err_msg";
    private static final String KEY_HELP_NUMBER = "help_number";

    /**
     * Set once by init; getInstance throws until then.
     */
    private static LogReporter sSingleton;

    /**
     * Created only when uploads are enabled, so it and mReportRequestMap stay null otherwise; the
     * public methods test mClientReport and mLogDirsValid before touching them.
     */
    private MainHandle mMainHandle;
    /**
     * Keyed by uploadId. Entries are removed on a cancel, complete or error event. Upload
     * callbacks and the main-thread handler both read and remove entries.
     */
    private Map<String, LogReportRequest> mReportRequestMap;
    private String mUid;
    private String mAppId;
    private String mAppChannel;
    private String[] mLogDirs;
    /**
     * True only when the stored default directory or other_log_dirs supplies at least one entry.
     */
    private boolean mLogDirsValid;
    private boolean mClientReport;

    private LogTaskBroadcastReceiver mLogTaskBroadcastReceiver;

    /**
     * Listener for internal requests: terminal events drop the map entry at once, and help number
     * and progress are only logged.
     */
    private final UploadListener mInternalUploadStatusListener = new UploadListener() {

        @Override
        public void onCancelled(String uploadId) {
            Logger.i("internal uploadId(%s)", uploadId);
            if (mReportRequestMap.containsKey(uploadId)) {
                mReportRequestMap.remove(uploadId);
            }
        }

        @Override
        public void onCompleted(String uploadId) {
            Logger.i("internal uploadId(%s)", uploadId);
            if (mReportRequestMap.containsKey(uploadId)) {
                mReportRequestMap.remove(uploadId);
            }
        }

        @Override
        public void onError(String uploadId, int errCode, String errMsg) {
            Logger.i("internal uploadId(%s), errCode(%s), errMsg(%s)", uploadId, errCode, errMsg);
            if (mReportRequestMap.containsKey(uploadId)) {
                mReportRequestMap.remove(uploadId);
            }
        }

        @Override
        public void onGetHelpNumber(String uploadId, String helpNumber) {
            Logger.i("internal uploadId(%s), helpNumber(%s)", uploadId, helpNumber);
        }

        @Override
        public void onProgress(String uploadId, int speed) {
            Logger.i("internal uploadId(%s), progress(%s)", uploadId, speed);
        }

    };

    /**
     * Listener for external requests. With no caller listener, terminal events drop the entry
     * directly. Otherwise the event is posted to MainHandle, which needs the entry to look up the
     * listener, so removal waits for the handler.
     */
    private final UploadListener mExternalUploadStatusListener = new UploadListener() {

        /**
         * 任务已经被取消
         * 
         * @param uploadId 任务ID，和开始任务时的返回值对应
         */
        @Override
        public void onCancelled(String uploadId) {
            Logger.i("external uploadId(%s)", uploadId);
            if (mReportRequestMap.containsKey(uploadId)) {
                if (mReportRequestMap.get(uploadId).listener == null) {
                    mReportRequestMap.remove(uploadId);
                } else {
                    mMainHandle.sendMessage(mMainHandle.obtainMessage(MSG_ON_CANCELLED, uploadId));
                }
            }
        }

        /**
         * 任务执行完毕
         * 
         * @param uploadId 任务ID，和开始任务时的返回值对应
         */
        @Override
        public void onCompleted(String uploadId) {
            Logger.i("external uploadId(%s)", uploadId);
            if (mReportRequestMap.containsKey(uploadId)) {
                if (mReportRequestMap.get(uploadId).listener == null) {
                    mReportRequestMap.remove(uploadId);
                } else {
                    mMainHandle.sendMessage(mMainHandle.obtainMessage(MSG_ON_COMPLETED, uploadId));
                }
            }
        }

        /**
         * 任务执行出错
         * 
         * @param uploadId 任务ID，和开始任务时的返回值对应
         * @param errCode 错误码
         * @param errMsg 错误信息
         */
        @Override
        public void onError(String uploadId, int errCode, String errMsg) {
            Logger.i("external uploadId(%s), errCode(%s), errMsg(%s)", uploadId, errCode, errMsg);
            if (mReportRequestMap.containsKey(uploadId)) {
                if (mReportRequestMap.get(uploadId).listener == null) {
                    mReportRequestMap.remove(uploadId);
                } else {
                    // Message.obj already holds the uploadId, so the error code and message travel
                    // in a Bundle.
                    Message msg = mMainHandle.obtainMessage(MSG_ON_ERROR, uploadId);
                    Bundle data = new Bundle();
                    data.putInt(KEY_ERR_CODE, errCode);
                    data.putString(KEY_ERR_MSG, errMsg);
                    msg.setData(data);
                    mMainHandle.sendMessage(msg);
                }
            }
        }

        /**
         * 返回报障单号
         * 
         * @param uploadId 任务ID，和开始任务时的返回值对应
         * @param helpNumber 报障单号
         */
        @Override
        public void onGetHelpNumber(String uploadId, String helpNumber) {
            Logger.i("external uploadId(%s), helpNumber(%s)", uploadId, helpNumber);
            if (mReportRequestMap.containsKey(uploadId)) {
                if (mReportRequestMap.get(uploadId).listener != null) {
                    Message msg = mMainHandle.obtainMessage(MSG_ON_GET_HELP_NUMBER, uploadId);
                    Bundle data = new Bundle();
                    data.putString(KEY_HELP_NUMBER, helpNumber);
                    msg.setData(data);
                    mMainHandle.sendMessage(msg);
                }
            }
        }

        /**
         * 任务执行中回调进度
         * 
         * @param uploadId 任务ID，和开始任务时的返回值对应
         * @param speed 进度
         */
        @Override
        public void onProgress(String uploadId, int speed) {
            Logger.i("external uploadId(%s), progress(%s)", uploadId, speed);
            if (mReportRequestMap.containsKey(uploadId)) {
                if (mReportRequestMap.get(uploadId).listener != null) {
                    Message msg = mMainHandle.obtainMessage(MSG_ON_PROGRESS, uploadId);
                    // The speed value travels in arg1, so no Bundle is needed.
                    msg.arg1 = speed;
                    mMainHandle.sendMessage(msg);
                }
            }
        }

    };

    /**
     * Parsing runs first because the two flags it sets decide whether the map, UploadService and
     * main-looper handler are created at all.
     */
    private LogReporter(Context context, HashMap<String, String> params) {
        parseParams(context, params);
        if (!mClientReport && mLogDirsValid) {
            mReportRequestMap = new ConcurrentHashMap<String, LogReportRequest>();
            UploadService.init(context, null);
            mMainHandle = new MainHandle(Looper.getMainLooper(), this);
        }
    }

    /**
     * Requires a prior init call.
     */
    public static LogReporter getInstance() {
        if (sSingleton == null) {
            throw new IllegalStateException("Not initialized");
        }
        return sSingleton;
    }

    /**
     * Double-checked creation; calls after the first are ignored, even when they pass different
     * params.
     */
    public static void init(Context context, HashMap<String, String> params) {
        if (sSingleton == null) {
            synchronized (LogReporter.class) {
                if (sSingleton == null) {
                    sSingleton = new LogReporter(context, params);
                }
            }
        }
    }

    /**
     * 解析参数
     */
    private void parseParams(Context context, HashMap<String, String> params) {
        // Null params leave uploads disabled.
        if (params == null) {
            mLogDirsValid = false;
        } else {
            // Client mode skips uid, app and directory parsing, so those getters return null.
            if ("1".equals(params.get(CLIENT_REPORT_LOG))) {
                mClientReport = true;
            } else {
                mUid = params.get(UID);
                mAppId = params.get(APP_ID);
                mAppChannel = params.get(APP_CHANNEL);
                // A missing or empty app id becomes "0".
                if (StringUtils.isEmpty(mAppId)) {
                    mAppId = "0";
                }

                // The default directory is read from shared preferences under "log_dir".
                String logDir = SPHelper.getInstance(context).getString("log_dir");
                String otherLogDirsString = params.get(OTHER_LOG_DIRS);
                String[] otherLogDirs = null;
                // Splits on commas without trimming: "/a,/b" gives two entries, while "," gives an
                // empty array, which the checks below treat as no other directories.
                if (!StringUtils.isEmpty(otherLogDirsString)) {
                    otherLogDirs = otherLogDirsString.split(",");
                }

                // 只有默认目录
                if (!StringUtils.isEmpty(logDir) && (otherLogDirs == null || otherLogDirs.length == 0)) {
                    mLogDirs = new String[] {
                        logDir
                    };
                    mLogDirsValid = true;
                }
                // 只有其他目录
                else if (StringUtils.isEmpty(logDir) && otherLogDirs != null && otherLogDirs.length > 0) {
                    mLogDirs = otherLogDirs;
                    mLogDirsValid = true;
                }
                // 都存在
                else if (!StringUtils.isEmpty(logDir) && otherLogDirs != null && otherLogDirs.length > 0) {
                    // The default directory goes first: "/d" plus "/a,/b" gives {"/d", "/a",
                    // "/b"}.
                    mLogDirs = new String[otherLogDirs.length + 1];
                    mLogDirs[0] = logDir;
                    for (int i = 0; i < otherLogDirs.length; i++) {
                        mLogDirs[i + 1] = otherLogDirs[i];
                    }
                    mLogDirsValid = true;
                }
            }
        }
    }

    public String getAppChannel() {
        return mAppChannel;
    }

    public String getAppid() {
        return mAppId;
    }

    /**
     * Null when no directory was configured or client mode is on.
     */
    public String[] getLogDirs() {
        return mLogDirs;
    }

    public String getUid() {
        return mUid;
    }

    /**
     * Registers at most once while the field is set, using the CmfHelper context; a failure is
     * logged, not thrown.
     */
    public void registerLogTaskReceiver() {
        if (mLogTaskBroadcastReceiver == null) {
            try {
                mLogTaskBroadcastReceiver = new LogTaskBroadcastReceiver();
                CmfHelper.getInstance().getContext()
                        .registerReceiver(mLogTaskBroadcastReceiver,
                                new IntentFilter(LogTaskBroadcastReceiver.ACTION_QUERY_LOG_TASK));
            } catch (Exception e) {
                Logger.e(e, null);
            }
        }
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    /**
     * 开始上传
     * 
     * @param isInternal 是否是内部请求
     * @param params 上传日志的参数
     * @param description 当前问题描述
     * @param listener 状态监听器
     * @return uploadId 任务ID
     */
    public synchronized String startUpload(boolean isInternal, String params, String description,
            UploadListener listener) {
        // Stays null in client mode or when no directory is valid, so callers get null back in
        // both cases.
        String uploadId = null;
        if (!mClientReport) {
            if (!mLogDirsValid) {
                Logger.i("log directory is invalid, do not support the upload log.");
                if (listener != null) {
                    // The listener gets error code 1 with a null id, synchronously on the calling
                    // thread.
                    listener.onError(null, 1, "上传目录为空");
                }
            } else {
                // A random UUID with its dashes removed, giving 32 hex characters.
                uploadId = UUID.randomUUID().toString().replace("-", "");
                LogReportRequest request = new LogReportRequest(isInternal, params, description, uploadId, listener);
                // Stored before submitting so that callbacks from the task can already find the
                // request.
                mReportRequestMap.put(uploadId, request);
                TaskEngine.getInstance().submit(
                        new LogReportTask(request,
                                isInternal ? mInternalUploadStatusListener : mExternalUploadStatusListener));
            }
        }
        return uploadId;
    }

    /**
     * 停止所有上传任务
     */
    public synchronized void stopAllUploads() {
        // The flag checks come first because the map is null when uploads are disabled.
        if (!mClientReport && mLogDirsValid && !mReportRequestMap.isEmpty()) {
            Iterator<String> iterator = mReportRequestMap.keySet().iterator();
            LogReportRequest request;
            while (iterator.hasNext()) {
                request = mReportRequestMap.get(iterator.next());
                // Only external requests are marked canceled here; the service-wide cancel after
                // the loop runs either way.
                if (!request.internal) {
                    request.cancel();
                }
            }
            UploadService.cancelAllUploads();
        }
    }

    /**
     * 停止上传指定任务
     * 
     * @param uploadId 任务ID
     */
    public synchronized void stopUpload(String uploadId) {
        // Does nothing for an unknown id; unlike stopAllUploads, this also cancels internal
        // requests.
        if (!mClientReport && mLogDirsValid && mReportRequestMap.containsKey(uploadId)) {
            LogReportRequest request = mReportRequestMap.get(uploadId);
            request.cancel();
            UploadService.cancelUpload(uploadId);
        }
    }

    /**
     * The field is cleared only after a successful unregister, so a failed attempt can be retried.
     */
    public void unregisterLogTaskReceiver() {
        if (mLogTaskBroadcastReceiver != null) {
            try {
                CmfHelper.getInstance().getContext().unregisterReceiver(mLogTaskBroadcastReceiver);
                mLogTaskBroadcastReceiver = null;
            } catch (Exception e) {
                Logger.e(e, null);
            }
        }
    }

    /**
     * On a matching broadcast, starts an internal upload with no listener, so its events are only
     * logged.
     */
    public class LogTaskBroadcastReceiver extends BroadcastReceiver {

        /**
         * 定时上传日志的广播
         */
        public static final String ACTION_QUERY_LOG_TASK = "com.letv.pp.action.QUERY_LOG_TASK";

        /**
         * 广播标识
         */
        public static final String KEY_BROADCAST_FLAG = "broadcast_flag";

        /**
         * The last action received, used for logging and for the comparison below.
         */
        private String mAction;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    // Intents whose flag extra does not equal this app's package name are ignored.
                    if (context.getPackageName().equals(intent.getStringExtra(KEY_BROADCAST_FLAG))) {
                        mAction = intent.getAction();
                        Logger.i("action(%s)", mAction);
                        if (ACTION_QUERY_LOG_TASK.equals(mAction)) {
                            // The returned uploadId is discarded; a null result when uploads are
                            // disabled is harmless.
                            LogReporter.getInstance().startUpload(true, null, "日志上报任务定时自动上报", null);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(e, null);
            }
        }

    }

    /**
     * 用于在非主线程回调到主线程
     * 
     */
    private class MainHandle extends Handler {

        /**
         * Outer instance whose request map supplies the listener and loses the entry on terminal
         * events.
         */
        private final LogReporter mLogUploader;

        public MainHandle(Looper looper, LogReporter logUploader) {
            super(looper);
            mLogUploader = logUploader;
        }

        @Override
        public void handleMessage(Message message) {
            // Assumes the entry still exists and has a non-null listener, which the external
            // listener ensures by posting only in that case and removing entries only here.
            // Cancel, complete and error call the listener and then drop the entry. Help number
            // and progress leave it in place for later events.
            String uploadId = (String) message.obj;
            UploadListener listener = mLogUploader.mReportRequestMap.get(uploadId).listener;
            Bundle data;
            switch (message.what) {
                case MSG_ON_CANCELLED:
                    listener.onCancelled(uploadId);
                    mLogUploader.mReportRequestMap.remove(uploadId);
                    break;
                case MSG_ON_COMPLETED:
                    listener.onCompleted(uploadId);
                    mLogUploader.mReportRequestMap.remove(uploadId);
                    break;
                case MSG_ON_ERROR:
                    data = message.getData();
                    listener.onError(uploadId, data.getInt(KEY_ERR_CODE), data.getString(KEY_ERR_MSG));
                    mLogUploader.mReportRequestMap.remove(uploadId);
                    break;
                case MSG_ON_GET_HELP_NUMBER:
                    data = message.getData();
                    listener.onGetHelpNumber(uploadId, data.getString(KEY_HELP_NUMBER));
                    break;
                case MSG_ON_PROGRESS:
                    listener.onProgress(uploadId, message.arg1);
                    break;
            }
        }

    }

}
