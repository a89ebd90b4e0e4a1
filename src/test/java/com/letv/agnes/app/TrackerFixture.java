/*
 * Starts the tracker once per process and shares it between test classes through static fields.
 * The first call starts the collector and config servers and stores their addresses in system
 * properties before the tracker is created. It then gives the device a background data setting and
 * an android id, and creates and binds the tracker. Later calls only reset the collector's answer.
 * prop looks up one named field in a field list.
 */
package com.letv.agnes.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.letv.agnes.constants.DeviceType;
import com.letv.agnes.constants.Region;
import com.letv.tracker.msg.device.Fields;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.tracker.TrackerCollector;
import stubs.tracker.TrackerConfigServer;

/**
 * The tracker as the app starts it (one per process), pointed at the stand-in collector and
 * config server on this machine.
 */
final class TrackerFixture {
    static TrackerCollector collector;
    static TrackerConfigServer config;
    static AgnesTracker agnes;

    static AgnesTracker start() throws Exception {
        // Only the first call takes this branch, so every later test reuses the same servers and
        // tracker.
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
        // Each start resets the answer to 0, so a test that made the collector refuse leaves no
        // refusal behind.
        collector.setAnswer(0);
        return agnes;
    }

    static String prop(List<Fields.FieldSet.Field> props, String name) {
        for (Fields.FieldSet.Field f : props) {
            if (f.getName().equals(name)) {
                return f.getValue();
            }
        }
        // Returns null when no field has the name.
        return null;
    }

    private TrackerFixture() {
    }
}
