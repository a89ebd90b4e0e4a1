package com.le.lemall.tv.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.le.lemall.tv.TvHost;
import com.le.lemall.tv.activity.HomeActivity;
import com.le.lemall.tv.activity.PersonalActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** With no newer version on the server, the personal centre's version check says so. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi")
public class NoUpgradeTest {
    @BeforeClass
    public static void standIns() throws Exception {
        System.setProperty("upgrade.stub.versionCode", "1"); // the server's newest is this app's version (manifest versionCode)
        TvHost.startStandIns();
    }

    @Test
    public void personalCentreSaysTheVersionIsTheNewest() {
        TvHost host = new TvHost();
        host.launch(HomeActivity.class);
        // The check at start must not open the upgrade dialog.
        assertFalse("no upgrade offered", host.texts().contains("立即升级"));

        host.press("ENTER"); // the avatar: the personal centre
        assertEquals(PersonalActivity.class, host.resumed().getClass());
        assertTrue("the manifest's version shown", host.texts().contains("V1.0.0"));
        host.press("DOWN", "ENTER"); // the version row

        // The check's answer comes as a toast, read through ShadowToast. The 10 s allows for the
        // request.
        assertTrue(host.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(host.texts().contains("立即升级"));
    }
}
