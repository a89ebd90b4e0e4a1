/*
 * Runs the VOD, live, GSLB and activity media data requests under Robolectric against a cloud
 * server that is started and stopped around each test. The shared listener appends each event code
 * and its Bundle in arrival order, so index i of events matches index i of results. awaitResult
 * blocks until a given number of callbacks have arrived and returns the last one. The tests then
 * check status codes, parsed getters and the requests the server received.
 */
package com.lecloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.api.md.entity.live.NodeInfoList;
import com.lecloud.sdk.api.md.impl.ActionLiveMediaData;
import com.lecloud.sdk.api.md.impl.LeVodMediaData;
import com.lecloud.sdk.api.md.impl.LiveMediaData;
import com.lecloud.sdk.listener.MediaDataListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.cloud.CloudServer;

/** The media data requests (VOD, live, GSLB, activity) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediaDataTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * events and results are appended together in the listener, so the two lists always have the
     * same length.
     */
    private final List<Integer> events = new ArrayList<Integer>();
    private final List<Bundle> results = new ArrayList<Bundle>();
    private final MediaDataListener listener = new MediaDataListener() {
        @Override
        public void onMediaDataEvent(int event, Bundle bundle) {
            events.add(event);
            results.add(bundle);
        }
    };
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudTestSupport.startServer();
    }

    @After
    public void tearDown() {
        CloudTestSupport.stopServer(server);
    }

    /**
     * The count is 1-based: awaitResult(2) waits for two callbacks and returns the second. The
     * exact-size assertion fails the test if extra callbacks arrived.
     */
    private Bundle awaitResult(int count) throws Exception {
        CloudTestSupport.await(() -> results.size() >= count);
        assertEquals(count, results.size());
        return results.get(count - 1);
    }

    @Test
    public void vodRequestGivesVideoAndDecodedPlayUrl() throws Exception {
        LeVodMediaData md = new LeVodMediaData(context);
        Bundle params = new Bundle();
        params.putString("uuid", "YOUR_UUID");
        params.putString("vuid", "YOUR_VUID");
        md.setMediaDataParams(params);
        md.setMediaDataListener(listener);
        md.requestVod();

        Bundle result = awaitResult(1);
        assertEquals(6000, (int) events.get(0));
        assertEquals(600001, result.getInt("status_code"));
        assertEquals("1001", md.getVideoId());
        assertEquals("800001", md.getUserId());
        assertEquals("http://media.example/vod/1001_1080p.mp4", md.findUrlByRate("1080p"));
        // Checks the first request the server saw, which must carry a sign parameter.
        assertTrue(server.received().get(0).contains("sign="));
    }

    @Test
    public void unknownVideoIsReportedAsError() throws Exception {
        LeVodMediaData md = new LeVodMediaData(context);
        Bundle params = new Bundle();
        params.putString("uuid", "YOUR_UUID");
        // The server does not know this vuid, so the request takes the error branch.
        params.putString("vuid", "other");
        md.setMediaDataParams(params);
        md.setMediaDataListener(listener);
        md.requestVod();

        Bundle result = awaitResult(1);
        assertEquals(600003, result.getInt("status_code"));
        assertEquals("10004", result.getString("error_code"));
        // The media data object is no longer active after the error result.
        assertFalse(md.isActive());
    }

    @Test
    public void liveRequestThenGslbGivesNodes() throws Exception {
        LiveMediaData md = new LiveMediaData(context);
        md.setMediaDataParams(new Bundle());
        md.setMediaDataListener(listener);
        md.requestLive("live-1");

        Bundle live = awaitResult(1);
        assertEquals(6001, (int) events.get(0));
        assertEquals(600001, live.getInt("status_code"));
        assertEquals("800001", md.getUserId());
        String url = md.findUrlByRate("720p");
        // On failure the URL is given as the message. The URL must name the stream and rate, and
        // carry the rtmp scheme.
        assertTrue(url, url.contains("/gslb?stream=live-1-720p&") && url.contains("scheme=rtmp"));

        // Feeds the URL from the live result back in, so its result is the second callback.
        md.requestGSLB(url);
        Bundle gslb = awaitResult(2);
        assertEquals(6002, (int) events.get(1));
        assertEquals(600001, gslb.getInt("status_code"));
        assertFalse(((NodeInfoList) gslb.getParcelable("data")).isError());
    }

    @Test
    public void unknownLiveHasNoStreams() throws Exception {
        LiveMediaData md = new LiveMediaData(context);
        md.setMediaDataParams(new Bundle());
        md.setMediaDataListener(listener);
        md.requestLive("nope");

        Bundle live = awaitResult(1);
        assertEquals(600003, live.getInt("status_code"));
        // The error code comes back as a String, not as an int.
        assertEquals("404", live.getString("error_code"));
    }

    @Test
    public void activityRequestAddsPlayerConfig() throws Exception {
        ActionLiveMediaData md = new ActionLiveMediaData(context);
        Bundle params = new Bundle();
        params.putString("actionId", "act-1");
        md.setMediaDataParams(params);
        md.setMediaDataListener(listener);
        md.requestAction();

        Bundle result = awaitResult(1);
        assertEquals(6003, (int) events.get(0));
        assertEquals(600001, result.getInt("status_code"));
        ActionInfo info = result.getParcelable("data");
        assertNotNull(info.getCoverConfig());
        assertTrue(info.isShowOnlinePeople());
        assertEquals("2026-12-13 20:00:00", md.getmActivityBeginTime());
        // Searches every received request, not only the first, for the client type parameter.
        assertTrue(server.received().toString(), server.received().stream().anyMatch(r -> r.contains("clientType=3")));

        // The same object keeps the activity data, so the live request made afterwards gives HLS
        // play URLs.
        md.requestLive("live-1");
        awaitResult(2);
        assertTrue(md.getPlayTypeHls());
        assertTrue(md.findUrlByRate("720p").contains("scheme=hls"));
    }
}
