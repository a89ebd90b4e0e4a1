package com.letv.agnes.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.letv.agnes.constants.DeviceType;
import com.letv.agnes.constants.EventType;
import com.letv.agnes.constants.Region;
import com.letv.tracker.msg.device.Apps;
import com.letv.tracker.msg.device.DeviceInfoOuterClass;
import com.letv.tracker.msg.device.Events;
import com.letv.tracker.msg.device.Fields;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.tracker.TrackerCollector;
import stubs.tracker.TrackerConfigServer;

/**
 * The tracker's jobs, each checked through what the stand-in collector decoded.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerJobsTest {
    static TrackerCollector collector;
    static TrackerConfigServer config;
    static AgnesTracker agnes;

    @Before
    public void start() throws Exception {
        if (collector == null) {
            collector = TrackerCollector.start();
            config = TrackerConfigServer.start();
            System.setProperty("tracker.collector", collector.getAddress());
            System.setProperty("tracker.config.url", config.getUrl());
            // the device: a connected network with background data on, and an android id
            Application app = RuntimeEnvironment.getApplication();
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
            Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3d4");
            agnes = AgnesTracker.getInstance(DeviceType.TV_COMMON, Region.CN);
            agnes.setContext(app);
        }
        collector.setAnswer(0);
    }

    static String prop(List<Fields.FieldSet.Field> props, String name) {
        for (Fields.FieldSet.Field f : props) {
            if (f.getName().equals(name)) {
                return f.getValue();
            }
        }
        return null;
    }

    @Test
    public void appStartIsSentAfterTheEnvironment() throws Exception {
        AppTracker app = agnes.getOrCreateTracker("ShopApp");
        app.getVersion().setVersion("1.2.3");
        app.setChannel("10");
        app.recordRun();
        app.recordReady();
        agnes.reportApp(app);

        List<TrackerCollector.Packet> env = collector.await(0x03, 1, 20000);
        assertFalse("no environment message", env.isEmpty());
        DeviceInfoOuterClass.DeviceInfo info = (DeviceInfoOuterClass.DeviceInfo) env.get(0).message;
        assertEquals(0x11, env.get(0).channel);
        assertFalse(info.getStartId().isEmpty());
        assertTrue(info.getCurrentTime() > 0);

        List<TrackerCollector.Packet> apps = collector.await(0x04, 1, 20000);
        assertEquals(1, apps.size());
        Apps.AppData data = (Apps.AppData) apps.get(0).message;
        assertEquals("ShopApp", data.getAppId());
        assertEquals(2, data.getActsCount());
        assertEquals("run", data.getActs(0).getAction());
        assertEquals("10", prop(data.getPropsList(), "channel"));
        assertTrue(prop(data.getPropsList(), "send_time") != null);
    }

    @Test
    public void clickEventCarriesWidgetAndProps() throws Exception {
        AppTracker app = agnes.getOrCreateTracker("ShopApp");
        Event event = app.createWidgetEvent("tv0101").createEvent(EventType.Click);
        event.putProp("uid", "42");
        agnes.reportEvent(event);

        List<TrackerCollector.Packet> events = collector.await(0x05, 1, 20000);
        assertEquals(1, events.size());
        Events.EventData data = (Events.EventData) events.get(0).message;
        assertEquals("click", data.getEventId());
        assertEquals("tv0101", data.getWidgetId());
        assertEquals("ShopApp", data.getAppId());
        assertEquals("42", prop(data.getPropsList(), "uid"));
        assertEquals(2, events.get(0).type);
    }
}
