/*
 * Launches the home screen, waits for the upgrade dialog offered at start, confirms it with keys
 * and checks what follows. After confirming, the progress area has replaced the buttons and stands
 * at 100, and an install intent for the downloaded package has been sent out of the app. The
 * dialog has also closed back to the home screen. host.outside holds the intents sent outside the
 * app, so its first entry is the install request.
 */
package com.le.lemall.tv.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.le.lemall.tv.R;
import com.le.lemall.tv.TvHost;
import com.le.lemall.tv.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

/** The home screen's check at start finds the stand-in's newer version; confirming downloads and installs it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi")
public class UpgradeAtStartTest {
    @BeforeClass
    public static void standIns() throws Exception {
        TvHost.startStandIns();
    }

    @Test
    public void newerVersionIsOfferedDownloadedCheckedAndInstalled() {
        TvHost host = new TvHost();
        host.launch(HomeActivity.class);
        // Up to 10 s for the start-up check to return and the dialog to show its upgrade button.
        assertTrue(host.waitFor(() -> host.texts().contains("立即升级"), 10000));
        // the release notes from the server, the buttons from the app's strings
        assertEquals(Arrays.asList("商城有新版本可以升级。", "立即升级", "以后再说"), host.texts());
        // Taken while the dialog is still the focused window, so its views stay reachable after it
        // closes.
        View dialog = host.focusedWindow().getDecorView();
        ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.upgrade_progress);

        host.press("DOWN", "ENTER"); // to the upgrade button (the scrollable notes may hold the focus) and confirm

        // The wait ends when the first outgoing intent is recorded, which happens only after the
        // download.
        assertTrue("no install started", host.waitFor(() -> !host.outside.isEmpty(), 10000));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.upgrade_progress_ll).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.upgrade_dialog_bottom_ll).getVisibility());
        // 100 means the download ran to its end.
        assertEquals(100, progress.getProgress());
        Intent install = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data URI path is the package file on disk, checked below for its location
        // and size.
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getPath().endsWith("/Vendor/StoreApp.apk"));
        assertTrue("the package passed its MD5 check and stays", apk.length() > 0);
        // The home screen's category entry is among the visible texts again once the dialog is
        // gone.
        assertTrue("the dialog closes", host.texts().contains("商品分类"));
    }
}
