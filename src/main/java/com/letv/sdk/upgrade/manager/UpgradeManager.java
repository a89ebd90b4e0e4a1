/*
 * Single entry point that checks for an app upgrade and downloads it. The one instance is created
 * on the main thread. init stores the device parameters and sets up the download manager, the
 * shared application context and the upgrade domain; it has to run before checkUpgrade2, since the
 * checker and the request classes read what it stores. checkUpgrade2 stores the returned
 * UpgradeInfo, which upgradeApp then hands to DownloadManager with an HTTP stream and a
 * DownloadUrlProvider. The state field changes as the check is sent and answered, and as download
 * events pass through downloadListenerProxy to the listener set by setDownloadListener.
 */
package com.letv.sdk.upgrade.manager;

import android.content.Context;

import com.letv.sdk.upgrade.download.DownloadManager;
import com.letv.sdk.upgrade.download.DownloadStream;
import com.letv.sdk.upgrade.download.HttpDownloadStream;
import com.letv.sdk.upgrade.entity.DeviceParameters;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.entity.UpgradeRequest;
import com.letv.sdk.upgrade.httpentity.UpgradeDomain;
import com.letv.sdk.upgrade.util.ApplicationHolder;
import com.letv.sdk.upgrade.util.Logger2;
import com.letv.sdk.upgrade.util.SdkUtils;
import com.letv.sdk.upgrade.util.ThreadUtils;
import com.letv.sdk.upgrade.util.UrlUtils;

public class UpgradeManager {
    /**
     * Created on the first getInstance call, which must come from the main thread.
     */
    private static UpgradeManager instance;
    private final Logger2 logger = new Logger2("UpgradeManager");
    private DeviceParameters devParameters;
    /**
     * Set only in the checkUpgrade2 callback. upgradeApp throws until it is set, including while a
     * check is still in flight.
     */
    private UpgradeInfo upgradeInfo;
    private DownloadListener downloadListener;
    /**
     * Mode 2 makes startDownload rewrite the version URL's host; the field starts at 1.
     */
    private int urlMode = 1;
    /**
     * Updates state before forwarding, so a listener that reads the state sees 4 after success and
     * 5 after an error. It is handed to the downloader only by setDownloadListener, which rejects
     * null, so downloadListener is set whenever this proxy runs.
     */
    private final DownloadListener downloadListenerProxy = new DownloadListener() {
        @Override
        public void onDownloadError(String id, int errCode, UpgradeInfo upgradeInfo) {
            UpgradeManager.this.state = 5;
            downloadListener.onDownloadError(id, errCode, upgradeInfo);
        }

        @Override
        public void onDownloadSuccess(String id, UpgradeInfo upgradeInfo) {
            UpgradeManager.this.state = 4;
            downloadListener.onDownloadSuccess(id, upgradeInfo);
        }

        @Override
        public void onProgressChanged(String id, int progress) {
            downloadListener.onProgressChanged(id, progress);
        }

        @Override
        public void onURLChanged(String id, String url) {
            downloadListener.onURLChanged(id, url);
        }
    };
    private final DownloadManager downloader;
    /**
     * Values set in this class: 0 at construction, 1 after a check is sent, 2 when the check
     * answers, 3 after a download starts, 4 and 5 from download success and error, and 6 from
     * configureDownload.
     */
    private int state;

    private UpgradeManager() {
        this.logger.debug("Initialize upgrade SDK, version: 1.2.1");
        this.downloader = DownloadManager.getInstance();
        this.state = 0;
    }

    public static UpgradeManager getInstance() {
        // Throws instead of creating or returning the instance when called off the main thread.
        if(!ThreadUtils.isMainThread()) {
            throw new RuntimeException("MUST NOT invoke UpgradeManager.getInstance() in Non-UI thread");
        } else {
            return createInstance();
        }
    }

    public static UpgradeRequest createUpgradeRequest(String appId, String packageName) {
        // Every request gets the same fixed id, which configureDownload later passes to
        // removeRecord.
        return new UpgradeRequest(appId, packageName, "dummyId");
    }

    private void startDownload(UpgradeInfo upgradeInfo, String saveDir, DownloadStream downloadStream, DownloadUrlSource downloadUrlSource) {
        // Example: with urlMode 2, a version URL whose host does not match is rewritten by
        // UrlUtils.rewriteHost. If that gives null, the listener gets error 5 and no download
        // starts, leaving state unchanged.
        if(this.urlMode == 2) {
            if(UrlUtils.isHostMatched(upgradeInfo.getVersionUrl())) {
                this.logger.debug("static url in test server cant be revert to cibn");
            } else {
                String newUrl = UrlUtils.rewriteHost(upgradeInfo.getVersionUrl());
                if(newUrl == null) {
                    if(this.downloadListener != null) {
                        this.downloadListener.onDownloadError(upgradeInfo.getId(), 5, upgradeInfo);
                    }

                    this.logger.warn("the version url is malformed");
                    return;
                }

                upgradeInfo.setVersionUrl(newUrl);
            }
        }

        this.downloader.startDownload(upgradeInfo, saveDir, downloadStream, downloadUrlSource);
        // The state is set after startDownload() is called, so a listener that fires synchronously
        // would be overwritten with 3.
        this.state = 3;
    }

    /**
     * Sets the context that UpgradeInfoChecker and DownloadUrlProvider read through
     * ApplicationHolder.getContext().
     */
    private void initSdk(Context appContext, DeviceParameters devParameters) {
        this.devParameters = devParameters;
        this.downloader.init(appContext);
        ApplicationHolder.setContext(appContext);
        UpgradeDomain.init(1);
    }

    private static UpgradeManager createInstance() {
        if(instance == null) {
            instance = new UpgradeManager();
        }

        return instance;
    }

    public void init(Context appContext, DeviceParameters devParameters) {
        // Null arguments and off-main-thread calls throw before anything is stored, so a rejected
        // call leaves earlier settings intact.
        if(appContext == null) {
            throw new NullPointerException("Para \'appContext\' MUST NOT be null when invoke UpgradeManager.init()");
        } else if(devParameters == null) {
            throw new NullPointerException("Para \'devParameters\' MUST NOT be null when invoke UpgradeManager.init()");
        } else if(!ThreadUtils.isMainThread()) {
            throw new RuntimeException("MUST NOT invoke UpgradeManager.init() in Non-UI thread");
        } else {
            this.initSdk(appContext, devParameters);
        }
    }

    public void configureDownload(Context context, String fileUrl) {
        // Sets state 6 before delegating, then drops the downloader's record for the id that
        // createUpgradeRequest assigns.
        this.state = 6;
        SdkUtils.configureDownload(context, fileUrl);
        this.downloader.removeRecord("dummyId");
    }

    public void setDownloadListener(DownloadListener listener) {
        if(listener == null) {
            throw new NullPointerException("Parameter \'listener\' MUST NOT be null in setDownloadListener");
        } else {
            this.downloadListener = listener;
            // The downloader gets the proxy rather than the caller's listener, so every download
            // event also updates state.
            this.downloader.setDownloadListener(this.downloadListenerProxy);
        }
    }

    public void checkUpgrade2(UpgradeRequest upgradeRequest, final UpgradeManager.UpgradeResultListener listener) {
        if(upgradeRequest == null) {
            throw new NullPointerException("Para \'upgradeRequest\' MUST NOT be null when invoke UpgradeManager.checkUpgrade()");
        } else if(listener == null) {
            throw new NullPointerException("Para \'callback\' MUST NOT be null when invoke UpgradeManager.checkUpgrade()");
        } else {
            // A new checker is built for each call, using whatever devParameters init stored.
            UpgradeInfoChecker infoChecker = new UpgradeInfoChecker(upgradeRequest, this.devParameters);
            infoChecker.checkUpgrade(new UpgradeInfoSource.UpgradeInfoCallback() {
                @Override
                public void onResult(int code, UpgradeInfo info) {
                    UpgradeManager.this.state = 2;
                    UpgradeManager.this.upgradeInfo = info;
                    // On success the listener gets the status mapped from the server. Any other
                    // code, including the 1 sent for an empty success reply, is reported as status
                    // 5.
                    if(code == 1000) {
                        listener.onUpgradeResult(info.getStatus(), info);
                    } else {
                        listener.onUpgradeResult(5, info);
                    }
                }
            });
            this.state = 1;
        }
    }

    public void upgradeApp(String saveDir) {
        // Throws when no check result has arrived yet.
        if(this.upgradeInfo == null) {
            throw new IllegalStateException("Should invoke checkUpgrade() before upgradeApp");
        } else {
            this.startDownload(this.upgradeInfo, saveDir, new HttpDownloadStream(), new DownloadUrlProvider());
        }
    }

    public void stopDownload() {
        // Cancels all downloads without changing state.
        this.downloader.cancelAll();
    }

    public interface DownloadListener {
        void onDownloadError(String id, int errCode, UpgradeInfo upgradeInfo);

        void onDownloadSuccess(String id, UpgradeInfo upgradeInfo);

        void onProgressChanged(String id, int progress);

        void onURLChanged(String id, String url);
    }

    public interface UpgradeResultListener {
        void onUpgradeResult(int status, UpgradeInfo upgradeInfo);
    }
}
