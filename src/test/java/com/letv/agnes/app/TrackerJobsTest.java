/*
 * Tests the tracker's send jobs end to end against a collector that decodes what it receives.
 * Before each test, TrackerFixture starts a tracker, and each test drives it through its public
 * calls. Each test then polls the shared static collector for packets of one message type code, or
 * polls the unsent directory or the config storage, with timeouts. Fixed sleeps would be too slow
 * or too flaky here, because sending happens off the test thread.
 */
package com.letv.agnes.app;

import static com.letv.agnes.app.TrackerFixture.collector;
import static com.letv.agnes.app.TrackerFixture.prop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.letv.agnes.constants.EventType;
import com.letv.tracker.msg.device.Apps;
import com.letv.tracker.msg.device.Batches;
import com.letv.tracker.msg.device.DeviceInfoOuterClass;
import com.letv.tracker.msg.device.Events;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.task.BatchTask;
import com.letv.tracker.msg.util.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import stubs.tracker.TrackerCollector;

/**
 * The tracker's jobs, each checked through what the stand-in collector decoded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the SDK alone: the test starts the tracker itself
public class TrackerJobsTest {
    AgnesTracker agnes;

    @Before
    public void start() throws Exception {
        agnes = TrackerFixture.start();
    }

    /**
     * Polls for up to 20 seconds. Each round waits up to 500 ms for type 0x05 packets, then sleeps
     * 200 ms. It returns the first packet whose widget id matches. It returns null if none
     * arrives, which makes a caller's getEventId fail the test.
     */
    static Events.EventData awaitEvent(String widgetId) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (TrackerCollector.Packet p : collector.await(0x05, 1, 500)) {
                Events.EventData data = (Events.EventData) p.message;
                if (data.getWidgetId().equals(widgetId)) {
                    return data;
                }
            }
            Thread.sleep(200);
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

        // The environment message, type 0x03, must arrive on channel 0x11 with a start id and a
        // positive time before the app data is checked.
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
        // recordRun and recordReady give two acts, and run comes first.
        assertEquals(2, data.getActsCount());
        assertEquals("run", data.getActs(0).getAction());
        assertEquals("10", prop(data.getPropsList(), "channel"));
        // send_time is added when the message is sent, so only its presence is checked.
        assertTrue(prop(data.getPropsList(), "send_time") != null);
    }

    @Test
    public void refusedEventIsCachedThenResent() throws Exception {
        // With answer 1 the collector refuses, so the tracker must keep the event as an Event_
        // file in the unsent directory.
        collector.setAnswer(1);
        agnes.reportEvent(agnes.getOrCreateTracker("ShopApp").createWidgetEvent("tv0201").createEvent(EventType.Click));
        File unsent = new File(StoragePaths.getUnsentDir());
        long end = System.currentTimeMillis() + 20000;
        while (!hasFile(unsent, "Event_") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue("refused event not cached", hasFile(unsent, "Event_"));

        // A file with no known message type checks that the resend pass deletes files it cannot
        // read rather than leaving them.
        File unreadable = new File(unsent, "Unknown_1_0_0"); // a cached file of no message type
        assertTrue(unreadable.createNewFile());
        collector.setAnswer(0);
        // With answer 0 the collector accepts again, and flush resends what was cached.
        agnes.flush();
        assertEquals("click", awaitEvent("tv0201").getEventId());
        end = System.currentTimeMillis() + 5000;
        // Deletion may lag behind delivery, so both files are polled for up to 5 seconds.
        while ((hasFile(unsent, "Event_") || unreadable.exists()) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertFalse("sent event still cached", hasFile(unsent, "Event_"));
        assertFalse("unreadable file kept", unreadable.exists());
    }

    /**
     * Names ending in temp do not count. A null listing, such as for a missing directory, gives
     * false.
     */
    static boolean hasFile(File dir, String prefix) {
        String[] names = dir.list();
        if (names != null) {
            for (String n : names) {
                if (n.startsWith(prefix) && !n.endsWith("temp")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void batchIsSentWithItsEvents() throws Exception {
        Events.EventData one = agnes.getOrCreateTracker("ShopApp").createWidgetEvent("tv0301").createEvent(EventType.Expose).buildRequest();
        // The same event is added twice, so the batch should carry a count of two.
        Batches.BatchData batch = Batches.BatchData.newBuilder().setTimestamp(1L).addEvents(one).addEvents(one).build();

        assertTrue(new BatchTask(2, batch).send(1));

        // Type 0x09 packets decode as batch data.
        List<TrackerCollector.Packet> got = collector.await(0x09, 1, 20000);
        Batches.BatchData data = (Batches.BatchData) got.get(0).message;
        assertEquals(2, data.getEventsCount());
        assertEquals("tv0301", data.getEvents(1).getWidgetId());
        assertTrue(prop(data.getPropsList(), "send_time") != null);
    }

    @Test
    public void configIsFetchedAndApplied() throws Exception {
        // Reporting an event starts the config fetch. The test polls until the sync interval of 90
        // from the fixture's config shows in storage.
        agnes.reportEvent(agnes.getOrCreateTracker("ShopApp").createEvent(EventType.Open));
        TrackerConfig storage = agnes.getStorage();
        long end = System.currentTimeMillis() + 20000;
        while (storage.getSyncInterval() != 90 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(90, storage.getSyncInterval());
        assertEquals(5, storage.getCountLimitC());
        assertEquals(3, storage.getIntervalB());
        // The first query the config endpoint received must carry the device identity.
        assertEquals(RequestBuilder.getDeviceIdentity(), TrackerFixture.config.queries().get(0));
    }
}
