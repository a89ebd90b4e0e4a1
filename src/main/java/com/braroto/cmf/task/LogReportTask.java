/*
 * Packages every log directory that LogReporter lists into one zip named after the upload id, then
 * starts an upload of that zip to the feedback log host. The request's cancel flag is checked
 * once, before any work. A packaging failure is reported to the listener and ends the run with no
 * upload. Every outcome goes to the listener given to the constructor, not to request.listener.
 */
package com.braroto.cmf.task;

import android.net.Uri;

import com.braroto.cmf.common.SilentTask;
import com.braroto.cmf.log.LogReportRequest;
import com.braroto.cmf.log.LogReporter;
import com.lecloud.sdk.api.host.IHost;
import com.lecloud.sdk.api.host.LeHostFactory;
import com.lecloud.uploadservice.UploadListener;
import com.lecloud.uploadservice.UploadRequest;
import com.lecloud.uploadservice.UploadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the log directories into the upload service's zip dir and uploads the zip to the log
 * server (the feedback log host) with the report's details.
 */
public class LogReportTask extends SilentTask {
    private static final String PATH = "/cde/log";
    private final LogReportRequest request;
    private final UploadListener listener;

    public LogReportTask(LogReportRequest request, UploadListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void runInBackground() {
        // A cancel that arrives after this check is not seen by this method.
        if (request.isCancelled()) {
            listener.onCancelled(request.uploadId);
            return;
        }
        LogReporter reporter = LogReporter.getInstance();
        // The same upload id always gives the same file, e.g. "u42" writes "u42.zip".
        File zip = new File(UploadService.getZipDir(), request.uploadId + ".zip");
        try {
            // Creates the zip dir when it is missing so that the output stream can open.
            zip.getParentFile().mkdirs();
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            try {
                for (String dir : reporter.getLogDirs()) {
                    File d = new File(dir);
                    addFiles(out, d, d.getName());
                }
            } finally {
                // Closing in finally finishes the zip and releases the file even if reading a log
                // fails.
                out.close();
            }
        } catch (IOException e) {
            // Error code 2 carries the exception message, and no upload starts.
            listener.onError(request.uploadId, 2, "打包日志失败: " + e.getMessage());
            return;
        }
        Uri.Builder url = new Uri.Builder().scheme("http")
                .encodedAuthority(new LeHostFactory().getHostByTag(IHost.TAG_FEED_BACK_LOG)).path(PATH)
                .appendQueryParameter("uploadId", request.uploadId)
                .appendQueryParameter("appId", reporter.getAppid());
        // Null values are skipped, while uploadId and appId are always sent.
        appendIfSet(url, "uid", reporter.getUid());
        appendIfSet(url, "channel", reporter.getAppChannel());
        appendIfSet(url, "params", request.params);
        appendIfSet(url, "description", request.description);
        UploadRequest.startUpload(request.uploadId, url.build().toString(), zip.getPath(), listener);
    }

    private static void appendIfSet(Uri.Builder url, String key, String value) {
        if (value != null) {
            url.appendQueryParameter(key, value);
        }
    }

    private static void addFiles(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null on an I/O error, and the loop treats that as no children.
            for (int i = 0; children != null && i < children.length; i++) {
                // Entry names keep the path from the log dir's own name down, e.g. cde/sub/a.log.
                addFiles(out, children[i], name + "/" + children[i].getName());
            }
        } else if (file.isFile()) {
            out.putNextEntry(new ZipEntry(name));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            out.closeEntry();
        }
    }
}
