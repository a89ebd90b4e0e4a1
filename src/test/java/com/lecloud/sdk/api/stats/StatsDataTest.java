/*
 * Drives BaseStatsData through one VOD play and checks that each report becomes a GET to the local
 * CloudServer. The test wires in a StatsData sender, a position listener that gives fixed play
 * figures, and the media bundle. It then calls initDevice, playStart, playError and apiError and
 * waits for four requests. Each report is found by its path prefix, so the order in which the
 * background requests arrive does not matter.
 */
package com.lecloud.sdk.api.stats;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.CloudTestSupport;
import com.lecloud.sdk.api.stats.impl.BaseStatsData;
import com.lecloud.sdk.api.stats.impl.StatsData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.cloud.CloudServer;

/** The player's stats reports (environment, play status, play error, API error) reach the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatsDataTest {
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

    /**
     * Returns the first request whose line begins with GET, the path and a query, or null if there
     * is none; a null then makes the contains call in the test throw.
     */
    private String received(String path) {
        for (String request : server.received()) {
            if (request.startsWith("GET " + path + "?")) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void vodPlayReportsReachStatsServers() throws Exception {
        BaseStatsData stats = new BaseStatsData(context);
        stats.setStatsData(new StatsData(context));
        stats.setOnPlayPositionListener(new BaseStatsData.OnPlayPositionListener() {
            // A position of 90500 ms is expected in the play-status report as prg=90.
            public long getPlayPosition() {
                return 90500;
            }

            public long getVideoDuration() {
                return 600000;
            }

            public boolean getIsThirdUrlPlay() {
                return false;
            }

            public int adIsJoint() {
                return 0;
            }

            public long getGslbTime() {
                return 0;
            }

            public long getMeiziTime() {
                return 0;
            }
        });
        Bundle media = new Bundle();
        media.putString("uuid", "YOUR_UUID");
        media.putString("vuid", "YOUR_VUID");
        stats.setMediaDataParam(media);
        // This uuid is what the env and er reports are expected to carry as uuid=play-1.
        stats.setUuid("play-1");

        stats.initDevice();
        stats.playStart();
        Bundle error = new Bundle();
        error.putInt("status_code", 500);
        stats.playError(error);
        Bundle apiError = new Bundle();
        apiError.putInt("stats_code", 153);
        stats.apiError(apiError);

        // Waits for at least four requests, one per report; if fewer arrive within 10 s, the
        // lookups below return null.
        CloudTestSupport.await(() -> server.received().size() >= 4);
        assertTrue(server.received().toString(), received("/env/").contains("uuid=play-1"));
        String status = received("/cloud_pl/");
        assertTrue(status, status.contains("ac=init") && status.contains("prg=90") && status.contains("ty=0"));
        String er = received("/er/");
        assertTrue(er, er.contains("err=500") && er.contains("uuid=play-1"));
        assertTrue(received("/sdk/epl"), received("/sdk/epl").contains("ec=153"));
    }
}
