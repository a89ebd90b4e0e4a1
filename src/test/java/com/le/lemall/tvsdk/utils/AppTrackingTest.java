package com.le.lemall.tvsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.le.lemall.tv.TvHost;
import com.le.lemall.tv.activity.HomeActivity;
import com.le.lemall.tvsdk.application.LeMallTVSDKApplication;
import com.letv.tracker.msg.device.Events;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.tracker.TrackerCollector;

/** A click in the app reaches the stand-in collector as the tracker's click event. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi", application = AppTrackingTest.TvDevice.class)
public class AppTrackingTest {
    static TrackerCollector collector;

    /**
     * The app on a device as a TV is set up before any app starts: background data on and an
     * android id (the tracker sends nothing without the first and builds no message without the second).
     */
    public static class TvDevice extends LeMallTVSDKApplication {
        @Override
        public void onCreate() {
            shadowOf((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
            Settings.System.putString(getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3d4");
            super.onCreate();
        }
    }

    @BeforeClass
    public static void standIns() throws Exception {
        TvHost.startStandIns();
        collector = TrackerCollector.start(); // this test's own collector, to read what arrives
        System.setProperty("tracker.collector", collector.getAddress());
    }

    static Events.EventData awaitEvent(TvHost host, String widgetId) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (TrackerCollector.Packet p : collector.received(0x05)) {
                Events.EventData data = (Events.EventData) p.message;
                if (data.getWidgetId().equals(widgetId)) {
                    return data;
                }
            }
            host.settle();
        }
        return null;
    }

    @Test
    public void avatarClickIsCollected() throws Exception {
        TvHost host = new TvHost();
        host.launch(HomeActivity.class);
        host.press("BACK", "ENTER"); // close the upgrade offer, open the personal centre from the avatar

        Events.EventData click = awaitEvent(host, "tv0984");
        assertNotNull("no click event collected", click);
        assertEquals("click", click.getEventId());
        assertEquals("LemallTV_SDK", click.getAppId());
    }
}
