/*
 * Checks two SDK calls that reach the cloud over HTTP: the online count watcher, whose listener is
 * handed the count, and the play-error feedback, which is sent as the query of a GET. Each test
 * starts a local CloudServer in setUp, whose address the SDK reads from the lecloud.host property,
 * and stops it in tearDown, so every test begins with an empty request list.
 */
package com.lecloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lecloud.sdk.api.feedback.LeFeedBack;
import com.lecloud.sdk.api.linepeople.OnLinePeopleWatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.cloud.CloudServer;

/** The online count watcher and the feedback report against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineAndFeedbackTest {
    private final Context context = RuntimeEnvironment.getApplication();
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
    public void watcherReportsOnlineCount() throws Exception {
        final List<String> counts = new ArrayList<String>();
        OnLinePeopleWatcher watcher = new OnLinePeopleWatcher();
        watcher.setActionId("act-1");
        // Counts arrive as strings, and the list collects each one the watcher passes to its
        // listener.
        watcher.setChangeListener(counts::add);
        watcher.start();

        // The watcher reports in the background, so await idles the main looper until a count
        // arrives or 10 s pass; if none arrives, get(0) below throws.
        CloudTestSupport.await(() -> !counts.isEmpty());
        watcher.stop();
        assertEquals("1234", counts.get(0));
        assertTrue(server.received().get(0).contains("id=act-1"));
    }

    @Test
    public void feedbackPostsPlayError() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ec", "153");
        // Each map entry is expected to appear as a name=value pair in the request's query.
        LeFeedBack.postPlayError(context, params);

        CloudTestSupport.await(() -> !server.received().isEmpty());
        String request = server.received().get(0);
        assertTrue(request, request.startsWith("GET /sdk/epl?") && request.contains("ec=153"));
    }
}
