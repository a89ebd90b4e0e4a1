/*
 * Drives the TV app with remote keys under Robolectric and checks two things for each video: that
 * it replaces its poster with a TVVideoView, and that the app asked the cloud server for the
 * video. Each test gets a fresh CloudServer and points the lecloud.host system property at its
 * address before any activity launches, so askedForVod sees only that test's requests. The server
 * is stopped after every test, and the shared servers are started once for the class.
 */
package com.le.lemall.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.le.lemall.tv.R;
import com.le.lemall.tv.TvHost;
import com.le.lemall.tv.activity.HomeActivity;
import com.le.lemall.tvsdk.activity.ProductDetailsActivity;
import com.le.lemall.tvsdk.view.TVVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.cloud.CloudServer;

/**
 * The home page's second recommend page and the product page play their video through the player
 * view, which resolves the source through the video cloud SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi")
public class VideoPlayTest {
    /**
     * JUnit runs this once before the first test, so the shared servers are up before any activity
     * launches.
     */
    @BeforeClass
    public static void standIns() throws Exception {
        TvHost.startStandIns();
    }

    private CloudServer cloud;

    @Before
    public void cloud() throws Exception {
        cloud = CloudServer.start(0); // this test's own cloud stand-in, to see the requests it gets
        // Set in @Before, ahead of each launch, so any code reading lecloud.host during the test
        // gets this test's server address.
        System.setProperty("lecloud.host", cloud.hostPort());
    }

    @After
    public void stopCloud() {
        // @After runs even when the test fails, so a failed test does not leave its server
        // running.
        cloud.stop();
    }

    /**
     * True when any received request line is a GET to /gpc.php holding both the uu and vu values;
     * contains matches them anywhere in the line, so parameter order does not matter.
     */
    private boolean askedForVod() {
        return cloud.received().stream().anyMatch(r -> r.startsWith("GET /gpc.php?")
                && r.contains("uu=YOUR_UUID") && r.contains("vu=YOUR_VUID"));
    }

    @Test
    public void secondRecommendPageShowsItsVideoOnceTheFirstFrameIsOut() {
        TvHost host = new TvHost();
        host.launch(HomeActivity.class);
        host.press("BACK", "DOWN", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "RIGHT"); // across the first page's tiles
        FragmentActivity home = (FragmentActivity) host.resumed();
        // Index 1 is the pager's second page, so the key presses must have moved the home screen
        // off page 0.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.lemalltv_home_viewpager)).getCurrentItem());

        View tile = null;
        // If several RecommendFragmentSecond instances are present, the last one wins; if none is,
        // tile stays null and the next statement throws NullPointerException.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecommendFragmentSecond) tile = f.getView().findViewById(R.id.textView2);
        }
        View poster = tile.findViewById(R.id.lemalltv_home_item_default_image);
        ViewGroup container = (ViewGroup) tile.findViewById(R.id.lemalltv_home_item_container);
        // waitFor polls for up to 5000 ms; the poster going GONE is the sign the video's first
        // frame is out.
        assertTrue(host.waitFor(() -> poster.getVisibility() == View.GONE, 5000));
        // The player view must be the container's last child, added after the tile's own views.
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof TVVideoView);
        // The failure message lists every request the server got, to show what was asked instead.
        assertTrue(cloud.received().toString(), askedForVod());
    }

    @Test
    public void productPageVideoPlaysWhenItsPageIsSelected() {
        TvHost host = new TvHost();
        host.launch(ProductDetailsActivity.class, new Intent().putExtra("productId", "P1001"));
        View videoLayer = host.resumed().findViewById(R.id.video_layout);
        View poster = host.resumed().findViewById(R.id.video_default_image);
        // Waits up to 10 s for the page indicator to read 1/2, meaning the product's two pages
        // have loaded and the first is selected.
        assertTrue(host.waitFor(() -> host.texts().contains("1/2"), 10000));
        assertEquals("prepared, not started", View.INVISIBLE, videoLayer.getVisibility());

        host.press("RIGHT"); // the video page

        // Selecting the video page is what turns the layer VISIBLE; 5 s at most.
        assertTrue(host.waitFor(() -> videoLayer.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.INVISIBLE, poster.getVisibility());
        // The player view sits as the video layer's first child.
        assertTrue(((ViewGroup) videoLayer).getChildAt(0) instanceof TVVideoView);
        assertTrue(cloud.received().toString(), askedForVod());
    }
}
