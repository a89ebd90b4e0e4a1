package com.le.lemall.tv;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.cloud.CloudServer;
import stubs.login.LoginServer;
import stubs.pay.PayServer;
import stubs.shop.ShopStub;
import stubs.tracker.TrackerCollector;
import stubs.tracker.TrackerConfigServer;
import stubs.upgrade.UpgradeServer;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the start command: Robolectric stands in for the TV. It starts the
 * manifest's launcher activity, then reads remote-control key names from standard input
 * (UP, DOWN, LEFT, RIGHT, ENTER, BACK, MENU, or SHOT file.png), sends each to the focused window
 * and prints the resumed activity, the focused view and the visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi") // a 1920x1080 TV screen, the layouts' baseline
public class AppLauncher {

    public static void main(String[] args) throws Exception {
        startStandIns();
        Result result = new JUnitCore().run(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Starts the stand-in servers of stubs/ on this machine and points the app's settings at them,
     * before the application is created.
     */
    static void startStandIns() throws Exception {
        ShopStub.start();
        System.setProperty("shop.server", ShopStub.url());
        System.setProperty("login.server", LoginServer.start().url());
        System.setProperty("pay.server", PayServer.start());
        System.setProperty("upgrade.domain", UpgradeServer.start().getUrl());
        System.setProperty("lecloud.host", CloudServer.start(0).hostPort());
        System.setProperty("tracker.collector", TrackerCollector.start().getAddress());
        System.setProperty("tracker.config.url", TrackerConfigServer.start().getUrl());
    }

    private final List<Activity> started = new ArrayList<>();
    private Activity resumed;

    @Test
    public void run() throws Exception {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { started.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { resumed = a; }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { started.remove(a); }
        });
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            System.out.println("no launcher activity in the manifest");
            return;
        }
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> launcher;
        try {
            launcher = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("launcher activity " + name + " is not in the build yet");
            return;
        }
        Robolectric.buildActivity(launcher, main.setClassName(app, name)).setup();
        settle(app);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && resumed != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("SHOT ")) {
                shot(line.substring(5).trim());
                continue;
            }
            Integer code = keyCode(line);
            if (code == null) {
                System.out.println("unknown key: " + line);
                continue;
            }
            System.out.println("> " + line);
            press(code);
            settle(app);
            print();
        }
    }

    private static Integer keyCode(String name) {
        switch (name.toUpperCase()) {
            case "UP": return KeyEvent.KEYCODE_DPAD_UP;
            case "DOWN": return KeyEvent.KEYCODE_DPAD_DOWN;
            case "LEFT": return KeyEvent.KEYCODE_DPAD_LEFT;
            case "RIGHT": return KeyEvent.KEYCODE_DPAD_RIGHT;
            case "ENTER": return KeyEvent.KEYCODE_DPAD_CENTER;
            case "BACK": return KeyEvent.KEYCODE_BACK;
            case "MENU": return KeyEvent.KEYCODE_MENU;
            default: return null;
        }
    }

    /** The window that has the focus: a showing dialog above the resumed activity, or the activity. */
    private Window focusedWindow() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow();
        return resumed.getWindow();
    }

    private void press(int code) {
        long now = SystemClock.uptimeMillis();
        Window w = focusedWindow();
        View root = w.getDecorView();
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
    }

    /** Runs the main looper, starts the activities the app asked for, and resumes after a finish. */
    private void settle(Application app) {
        for (int round = 0; round < 20; round++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> c =
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    if (resumed != null) {
                        ActivityController.of(resumed).pause().stop();
                    }
                    Robolectric.buildActivity(c, next).setup();
                } catch (Exception e) {
                    System.out.println("could not start " + next.getComponent().getClassName() + ": " + e);
                }
                continue;
            }
            if (resumed != null && resumed.isFinishing()) {
                Activity done = resumed;
                resumed = null;
                ActivityController.of(done).pause().stop().destroy();
                if (!started.isEmpty()) {
                    Activity back = started.get(started.size() - 1);
                    ActivityController.of(back).restart().resume();
                }
                continue;
            }
            break;
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private void print() {
        if (resumed == null) {
            System.out.println("activity: none (the app has closed)");
            return;
        }
        Window w = focusedWindow();
        View focus = w.getDecorView().findFocus();
        System.out.println("activity: " + resumed.getClass().getName());
        System.out.println("focus: " + describe(focus));
        List<String> texts = new ArrayList<>();
        collectTexts(w.getDecorView(), texts);
        System.out.println("texts: " + texts);
    }

    private static String describe(View v) {
        if (v == null) return "none";
        String id = "";
        try {
            if (v.getId() != View.NO_ID) id = " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (Exception ignored) {
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        return v.getClass().getSimpleName() + id + text;
    }

    private static void collectTexts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }

    private void shot(String file) throws Exception {
        View root = focusedWindow().getDecorView();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
