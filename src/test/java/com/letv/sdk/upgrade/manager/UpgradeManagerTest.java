/*
 * Runs UpgradeManager's check, download and install steps against an UpgradeServer started per
 * test and reached through the "upgrade.domain" system property. setUp initialises the manager
 * with device parameters and a download listener. The listener records progress, an error code or
 * success into fields, and on success hands the package path to configureDownload. check and
 * awaitDownload start an operation and then idle the main looper until the matching field is set,
 * all bounded by a deadline 20 seconds after setUp. Tests seed a half-written package, or a
 * corrupt one, with its in-progress record, to show resuming and the MD5 check.
 */
package com.letv.sdk.upgrade.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.letv.sdk.upgrade.entity.DeviceParameters;
import com.letv.sdk.upgrade.entity.ExtraParams;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.entity.UpgradeRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.upgrade.UpgradeServer;

/**
 * The app's self-upgrade as UpgradeService drives it: check the upgrade server for a newer
 * version, download the package (resuming an interrupted download), check its MD5 and start
 * the install.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {
    private static final String APP = "YOUR_UPGRADE_APP_NAME";

    private UpgradeServer server;
    private Application app;
    private UpgradeManager manager;
    private String apkPath;

    /**
     * Percentages in the order onProgressChanged reported them; the first entry shows where the
     * download restarted.
     */
    private final List<Integer> progress = new ArrayList<Integer>();
    private Integer downloadError;
    private boolean downloaded;
    private Integer checkStatus;
    /**
     * Static so the static idle() can read it. It is set once in setUp, so all the waits of one
     * test share the same 20 s budget.
     */
    private static long deadline;
    private UpgradeInfo checkInfo;

    @Before
    public void setUp() throws IOException {
        deadline = System.currentTimeMillis() + 20000;
        server = UpgradeServer.start();
        System.setProperty("upgrade.domain", server.getUrl());
        app = RuntimeEnvironment.getApplication();
        apkPath = Environment.getExternalStorageDirectory().getPath() + "/Vendor/StoreApp.apk";
        manager = UpgradeManager.getInstance();
        ExtraParams extra = new ExtraParams.Builder().setCountryArea("cn").setLangCode("zh_cn").build();
        manager.init(app, new DeviceParameters("brand", "model", "interior", "device", extra));
        manager.setDownloadListener(new UpgradeManager.DownloadListener() {
            @Override
            public void onDownloadError(String id, int errCode, UpgradeInfo upgradeInfo) {
                downloadError = errCode;
            }

            @Override
            public void onDownloadSuccess(String id, UpgradeInfo upgradeInfo) {
                downloaded = true;
                // The resume test later looks for the install intent on the application, after
                // this call.
                manager.configureDownload(app, apkPath);
            }

            @Override
            public void onProgressChanged(String id, int p) {
                progress.add(p);
            }

            @Override
            public void onURLChanged(String id, String url) {
            }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("upgrade.domain");
        server.stop();
    }

    private void check(String versionCode) {
        // Cleared first so the loop waits for this call's answer, not a value left by an earlier
        // check.
        checkStatus = null;
        UpgradeRequest request = UpgradeManager.createUpgradeRequest(APP, versionCode);
        manager.checkUpgrade2(request, new UpgradeManager.UpgradeResultListener() {
            @Override
            public void onUpgradeResult(int status, UpgradeInfo upgradeInfo) {
                checkStatus = status;
                checkInfo = upgradeInfo;
            }
        });
        while (checkStatus == null) {
            idle();
        }
    }

    private void awaitDownload() {
        // Either success or an error code ends the wait; each test then asserts which of the two
        // happened.
        while (!downloaded && downloadError == null) {
            idle();
        }
    }

    private static void idle() {
        if (System.currentTimeMillis() > deadline) {
            throw new AssertionError("no answer in time");
        }
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** An interrupted download, as the SDK leaves it: the first bytes and an in-progress record. */
    private void seedInterruptedDownload(byte[] firstBytes) throws IOException {
        File apk = new File(apkPath);
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        out.write(firstBytes);
        out.close();
        // The record is stored under key "dummyId" with state IN_PROGRESS and version 9.9, the
        // version the check reports in the first test. With it in place, the resume test expects
        // progress to start at half or more.
        app.getSharedPreferences("download_record", Context.MODE_PRIVATE).edit()
                .putString("dummyId", "{\"id\":\"dummyId\",\"state\":\"IN_PROGRESS\",\"versionName\":\"9.9\"}")
                .commit();
    }

    @Test
    public void checkReportsTheNewerVersionOnlyToAnOlderApp() {
        check("1");
        // An app reporting version code 1 gets status 3, with a name, a URL under the server root
        // and a 32-character MD5 hex string. Code 2 gets status 1.
        assertEquals(3, checkStatus.intValue());
        assertEquals("9.9", checkInfo.getVersionName());
        assertEquals(server.getUrl() + "StoreApp.apk", checkInfo.getVersionUrl());
        assertEquals(32, checkInfo.getMd5().length());

        check("2");
        assertEquals(1, checkStatus.intValue());
    }

    @Test
    public void checkWithTheServerDownReportsNoResult() {
        // Stopping the server first makes the request fail. The listener still answers, with
        // status 5 and info without a URL. tearDown stops the server a second time.
        server.stop();
        check("1");
        assertEquals(5, checkStatus.intValue());
        assertNull(checkInfo.getVersionUrl());
    }

    @Test
    public void interruptedDownloadResumesPassesMd5AndStartsInstall() throws IOException {
        byte[] pkg = server.getPackage();
        // half is length / 2 (for example 1000 bytes gives 500), so the first progress report
        // should be 50 or more.
        int half = pkg.length / 2;
        byte[] firstHalf = new byte[half];
        System.arraycopy(pkg, 0, firstHalf, 0, half);
        seedInterruptedDownload(firstHalf);

        check("1");
        manager.upgradeApp(apkPath);
        awaitDownload();

        assertNull(downloadError);
        assertTrue("resumed at half, not from 0", progress.get(0) >= 50);
        // The finished file must equal the package byte for byte, so the download continued after
        // the seeded half rather than duplicating it.
        assertArrayEquals(pkg, Files.readAllBytes(new File(apkPath).toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(new File(apkPath)), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Once the download completes, its in-progress record is removed.
        assertFalse(app.getSharedPreferences("download_record", Context.MODE_PRIVATE).contains("dummyId"));
    }

    @Test
    public void corruptDownloadFailsMd5AndIsDeleted() throws IOException {
        // 1000 zero bytes cannot match the package, so the finished file fails its MD5. The
        // expected result is error 9, the file deleted and no install started.
        seedInterruptedDownload(new byte[1000]);

        check("1");
        manager.upgradeApp(apkPath);
        awaitDownload();

        assertEquals(9, downloadError.intValue());
        assertFalse(new File(apkPath).exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
