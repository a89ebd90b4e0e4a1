/*
 * Exercises the ad source LeTvAd when the ad plugin's assets are absent: setup must throw, and an
 * ad request must end in an error event. No server is started here. The ad context only supplies a
 * fixed video URL and the application context, and the listener gathers events and bundles for the
 * assertions.
 */
package com.lecloud.sdk.api.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.CloudTestSupport;
import com.lecloud.sdk.api.ad.constant.AdEvent;
import com.lecloud.sdk.api.ad.constant.StatusCode;
import com.lecloud.sdk.api.ad.impl.LeTvAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The ad source without the ad SDK plugin, which is not shipped: setup refuses, no ad is found. */
@RunWith(RobolectricTestRunner.class)
public class LeTvAdTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ILeTvAdContext adContext = new ILeTvAdContext() {
        @Override
        public String getVideoUrl() {
            return "http://media.example/vod/1001_720p.mp4";
        }

        @Override
        public Context getContext() {
            return context;
        }
    };

    @Test
    public void initRefusesWithoutPluginAssets() {
        try {
            new LeTvAd(adContext).init(context, new Bundle());
            // fail throws an AssertionError, which the catch of Exception below does not take, so
            // a missing exception still fails the test.
            fail("init without the plugin's assets");
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("Assets"));
        }
    }

    @Test
    public void getAdDataReportsNoAdWithoutPlugin() throws Exception {
        final List<Integer> events = new ArrayList<Integer>();
        final List<Bundle> results = new ArrayList<Bundle>();
        LeTvAd ad = new LeTvAd(adContext);
        ad.setAdListener((event, bundle) -> {
            events.add(event);
            results.add(bundle);
        });
        // The answer comes back asynchronously; results keeps each bundle beside its event, so
        // index 0 of both lists belongs to the same callback.
        ad.getAdData(new Bundle());

        CloudTestSupport.await(() -> !events.isEmpty());
        assertEquals(AdEvent.AD_ERROR, (int) events.get(0));
        // status_code is read from the bundle of that first event.
        assertEquals(StatusCode.AD_FAIL, results.get(0).getInt("status_code"));
    }
}
