/*
 * Checks UploadRequest.startUpload against the local CloudServer: the file's bytes are posted to
 * the given URL, and the listener hears completed or error for each upload id. setUp starts the
 * server and calls UploadService.init with a temporary folder before any upload. Each callback
 * appends one line to calls, which the tests wait on and compare.
 */
package com.lecloud.uploadservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lecloud.sdk.CloudTestSupport;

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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.cloud.CloudServer;

/** An upload with its listener, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Callbacks may add to this list while the test thread reads it in await, and a copy-on-write
     * list tolerates that.
     */
    private final List<String> calls = new CopyOnWriteArrayList<String>();
    private final UploadListener listener = new UploadListener() {
        @Override
        public void onCancelled(String uploadId) {
            calls.add("cancelled " + uploadId);
        }

        @Override
        public void onCompleted(String uploadId) {
            calls.add("completed " + uploadId);
        }

        @Override
        public void onError(String uploadId, int errCode, String errMsg) {
            calls.add("error " + uploadId + " " + errCode);
        }

        @Override
        public void onProgress(String uploadId, int progress) {
        }

        @Override
        public void onGetHelpNumber(String uploadId, String helpNumber) {
        }
    };
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudTestSupport.startServer();
        UploadService.init(RuntimeEnvironment.getApplication(), tmp.getRoot().getPath());
    }

    @After
    public void tearDown() {
        CloudTestSupport.stopServer(server);
    }

    @Test
    public void fileIsPostedAndCompletes() throws Exception {
        File file = tmp.newFile("a.zip");
        FileOutputStream out = new FileOutputStream(file);
        out.write("PK-log-bytes".getBytes("UTF-8"));
        out.close();
        // The server records a POST as its request line, a newline, then the body, which is
        // exactly what the second assertion compares.
        UploadRequest.startUpload("u1", "http://" + server.hostPort() + "/cde/log?uploadId=u1", file.getPath(), listener);

        CloudTestSupport.await(() -> !calls.isEmpty());
        assertEquals("completed u1", calls.get(0));
        assertEquals("POST /cde/log?uploadId=u1\nPK-log-bytes", server.received().get(0));
    }

    @Test
    public void serverRefusalAndMissingFileAreErrors() throws Exception {
        File file = tmp.newFile("b.zip");
        // u2 posts an existing but empty file to a path other than /cde/log, and u3 names a file
        // that does not exist; each must end in onError with its own code, 6 and 18.
        UploadRequest.startUpload("u2", "http://" + server.hostPort() + "/other", file.getPath(), listener);
        UploadRequest.startUpload("u3", "http://" + server.hostPort() + "/cde/log", file.getPath() + ".gone", listener);

        // The two uploads run independently, so the checks use contains rather than list
        // positions.
        CloudTestSupport.await(() -> calls.size() >= 2);
        assertTrue(calls.toString(), calls.contains("error u2 6"));
        assertTrue(calls.toString(), calls.contains("error u3 18"));
    }
}
