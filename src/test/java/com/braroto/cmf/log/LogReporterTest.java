/*
 * Checks that LogReporter packs a log folder into a zip, posts it to the local cloud server, and
 * tells the listener of completion on the main thread. A fresh server is started before each test
 * and stopped after it. The test writes one log file, passes its folder and an app id through
 * init's parameter map, starts an upload and waits for the first listener call.
 */
package com.braroto.cmf.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.lecloud.sdk.CloudTestSupport;
import com.lecloud.uploadservice.UploadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.cloud.CloudServer;

/** The log reporter zips the log directories and uploads them to the log server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LogReporterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudTestSupport.startServer();
    }

    @After
    public void tearDown() {
        CloudTestSupport.stopServer(server);
    }

    @Test
    public void reportUploadsZippedLogsAndCompletesOnMainThread() throws Exception {
        File logs = tmp.newFolder("logs");
        FileOutputStream out = new FileOutputStream(new File(logs, "cde.log"));
        out.write("a log line\n".getBytes("UTF-8"));
        out.close();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(LogReporter.OTHER_LOG_DIRS, logs.getPath());
        params.put("app_id", "7");
        LogReporter.init(RuntimeEnvironment.getApplication(), params);

        // Callbacks may arrive on a thread other than the test's, so results go into a thread-safe
        // copy-on-write list that await reads.
        final List<String> calls = new CopyOnWriteArrayList<String>();
        String uploadId = LogReporter.getInstance().startUpload(false, "k=v", "no picture", new UploadListener() {
            @Override
            public void onCancelled(String id) {
            }

            @Override
            public void onCompleted(String id) {
                // Records the thread as well as the id, so the assertion below can tell a
                // main-looper callback from one run on a worker.
                calls.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "worker ") + id);
            }

            @Override
            public void onError(String id, int errCode, String errMsg) {
                calls.add("error " + errCode + " " + errMsg);
            }

            @Override
            public void onProgress(String id, int progress) {
            }

            @Override
            public void onGetHelpNumber(String id, String helpNumber) {
            }
        });

        // Stops waiting at the first callback of either kind; an error then fails the next
        // assertion, with its code and message in the failure text.
        CloudTestSupport.await(() -> !calls.isEmpty());
        assertEquals("main " + uploadId, calls.get(0));
        String request = server.received().get(0);
        // The recorded request begins with its request line, so the query must hold uploadId
        // first, then appId taken from the "app_id" parameter.
        assertTrue(request, request.startsWith("POST /cde/log?uploadId=" + uploadId + "&appId=7"));
        // The description is sent percent-encoded, with the space as %20, and the zip body is
        // found by its "PK" signature right after a line break.
        assertTrue(request, request.contains("description=no%20picture") && request.contains("\nPK"));
    }
}
