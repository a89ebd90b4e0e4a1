/*
 * Tests the rules under the tracker's jobs, using the shared tracker from TrackerFixture. Region
 * detection reads a getprop-style file whose path comes from the GETPROP_FILE environment
 * variable; each case writes one build id line, and the file is deleted after every test. The
 * other tests push an oversized event, a refused batch and a battery broadcast through the
 * tracker. They then check what the collector receives or what the environment message holds.
 */
package com.letv.agnes.app;

import static com.letv.agnes.app.TrackerFixture.collector;
import static com.letv.agnes.app.TrackerFixture.prop;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;

import com.letv.agnes.constants.EventType;
import com.letv.agnes.constants.Region;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.device.DeviceInfoOuterClass;
import com.letv.tracker.msg.device.Events;
import com.letv.tracker.msg.task.BatchTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import stubs.tracker.TrackerCollector;

/**
 * The rules the tracker's jobs rest on: region choice, size limits and batching, field mapping.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the SDK alone: the test starts the tracker itself
public class TrackerRulesTest {
    AgnesTracker agnes;
    /**
     * If GETPROP_FILE is unset, new File(null) throws a NullPointerException as each test instance
     * is created.
     */
    final File getprop = new File(System.getenv("GETPROP_FILE"));

    @Before
    public void start() throws Exception {
        agnes = TrackerFixture.start();
    }

    @After
    public void noBuildId() {
        // Deleting the file leaves later tests without a build id, so none of them sees the last
        // id written here.
        getprop.delete();
    }

    Region regionOf(String buildId) throws Exception {
        // Overwrites the file with a single line in the getprop form, [ro.build.id]: [id].
        try (FileWriter w = new FileWriter(getprop)) {
            w.write("[ro.build.id]: [" + buildId + "]\n");
        }
        return agnes.detectAreaFromBuild();
    }

    @Test
    public void regionIsChosenFromTheBuildId() throws Exception {
        // In these cases the region follows the first two letters, yet FBX123, FAY123 and the
        // three-character FAX all give NONE, so the characters after the first two count as well.
        assertEquals(Region.CN, regionOf("AAX123"));
        assertEquals(Region.CN, regionOf("FAX123"));
        assertEquals(Region.CN, regionOf("GAX123"));
        assertEquals(Region.US, regionOf("BGX123"));
        assertEquals(Region.IN, regionOf("CHX123"));
        assertEquals(Region.HK, regionOf("CIX123"));
        assertEquals(Region.RU, regionOf("IGX123"));
        assertEquals(Region.RU, regionOf("JGX123"));
        assertEquals(Region.RU, regionOf("MIX123"));
        assertEquals(Region.NONE, regionOf("FBX123"));
        assertEquals(Region.NONE, regionOf("FAY123"));
        assertEquals(Region.NONE, regionOf("FAX"));
    }

    @Test
    public void oversizedEventIsDroppedAndBatchLimitLeavesTheMessageLimit() throws Exception {
        // The limits the test rests on: a batch holds up to 1024 * 1024 = 1048576 bytes, and a
        // single message up to 10 * 1024 = 10240 bytes.
        assertEquals(1024 * 1024, EventBatch.getMaxBatchSize());
        assertEquals(10 * 1024, SizedMessage.getMaxSize());

        AppTracker app = agnes.getOrCreateTracker("ShopApp");
        Event big = app.createWidgetEvent("tv0401").createEvent(EventType.Click);
        // At 11 * 1024 = 11264 characters, the blob alone is over the 10240 message limit, so the
        // tv0401 event is expected to be dropped.
        char[] blob = new char[11 * 1024];
        Arrays.fill(blob, 'x');
        big.putProp("blob", new String(blob));
        agnes.reportEvent(big);
        agnes.reportEvent(app.createWidgetEvent("tv0402").createEvent(EventType.Click));

        // Once tv0402 arrives, reporting has gone on past the big event; after that, no packet of
        // kind 0x05, each holding an EventData, may carry tv0401.
        assertNotNull(TrackerJobsTest.awaitEvent("tv0402"));
        for (TrackerCollector.Packet p : collector.received(0x05)) {
            assertTrue(!((Events.EventData) p.message).getWidgetId().equals("tv0401"));
        }
    }

    @Test
    public void refusedCompressedBatchIsCachedThenResentAsIs() throws Exception {
        byte[] payload = {1, 2, 3, 4};
        // With answer 1 the collector refuses, so send throws and the catch caches the payload
        // with save; answer 0 then lets flush resend it.
        collector.setAnswer(1);
        BatchTask task = new BatchTask(2, payload);
        try {
            task.send(1);
        } catch (RuntimeException refused) {
            task.save(1);
        }
        collector.setAnswer(0);
        agnes.flush();

        // The resent batch must reach the collector within 20 s, holding the same four bytes.
        byte[] got = (byte[]) collector.await(0x89, 1, 20000).get(0).message;
        assertArrayEquals(payload, got);
    }

    @Test
    public void environmentFieldsComeFromTheDeviceModel() throws Exception {
        // this test's device: the environment registers its receivers with it
        agnes.getNetwork().init(RuntimeEnvironment.getApplication());
        // The level of 45 on a scale of 50 is expected as a battery status of 45 * 100 / 50 = 90,
        // and the temperature of 315 tenths of a degree as 31.5.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315);
        RuntimeEnvironment.getApplication().sendBroadcast(battery);
        // Idling the main looper delivers the broadcast to the receivers before the environment
        // message is built.
        shadowOf(Looper.getMainLooper()).idle();

        DeviceInfoOuterClass.DeviceInfo info = RequestBuilder.buildEnvironment(agnes.getNetwork());
        assertEquals(90, info.getBatteryStatus());
        assertEquals("true", prop(info.getPropsList(), "battery_charging"));
        assertEquals("31.5", prop(info.getPropsList(), "battery_temperature"));
        assertEquals(Build.BRAND.toUpperCase(), info.getProductVendor());
        assertEquals(Build.MODEL, info.getProductModel());
        assertEquals("a1b2c3d4", prop(info.getPropsList(), "agnes_fuuid"));
        // The first card's label must equal the device identity that RequestBuilder reports.
        assertEquals(RequestBuilder.getDeviceIdentity(), info.getCards(0).getLabel());
        // Memory and core count depend on the machine, so only their form is checked: digits
        // followed by KB, and a positive number.
        assertTrue(prop(info.getPropsList(), "memory_capacity").matches("\\d+KB"));
        assertTrue(Integer.parseInt(prop(info.getPropsList(), "cpu_cores")) > 0);
    }
}
