package com.le.lemall.tv;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.le.lemall.tvsdk.application.LeMallTVSDKApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.account.AccountProvider;
import stubs.cloud.CloudServer;
import stubs.login.LoginServer;
import stubs.pay.PayServer;
import stubs.shop.ShopStub;
import stubs.tracker.TrackerCollector;
import stubs.tracker.TrackerConfigServer;
import stubs.upgrade.UpgradeServer;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part under Robolectric, shared by the start command (AppLauncher) and the screen
 * tests: the stand-ins started before the application, activities started as the app asks for them
 * (results handed back when one finishes), remote-control keys sent to the focused window.
 */
public class TvHost {

    /** The sign-in stand-in's account that startStandIns adds. */
    public static final String USER = "13800000000", PASSWORD = "123456";

    /**
     * Set only once every server has started, so the test classes that each call startStandIns
     * share one set of servers per JVM.
     */
    private static boolean standInsStarted;

    /**
     * A TV has no touch screen: its views are out of touch mode from the start, also before they
     * are attached to a window (View.isInTouchMode then reads config_defaultInTouchMode, true on
     * Robolectric's phone), so a screen's early requestFocus takes as it does on the TV.
     * Use with {@code @Config(shadows = TvHost.NoTouchResources.class)}.
     */
    @Implements(Resources.class)
    public static class NoTouchResources extends ShadowResources {
        @RealObject private Resources resources;

        @Implementation
        protected boolean getBoolean(int id) {
            // Only the system's touch-mode default is answered here. Any other id goes to the real
            // method.
            if (id == Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android")) {
                return false;
            }
            return reflector(ResourcesReflector.class, resources).getBoolean(id);
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            boolean getBoolean(int id);
        }
    }

    /**
     * The app on a TV set up as a device is before any app starts: background data on and an
     * android id (without them the tracker sends nothing). Use it as the test's application:
     * {@code @Config(application = TvHost.Device.class)}.
     */
    public static class Device extends LeMallTVSDKApplication {
        @Override
        public void onCreate() {
            // Both are set before super.onCreate, so they are already in place while the
            // application sets itself up.
            Shadows.shadowOf((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
            Settings.System.putString(getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3d4");
            super.onCreate();
        }
    }

    /**
     * Starts the stand-in servers of stubs/ on this machine and points the app's settings at them.
     * Call it before the application is created (from main, or a test's @BeforeClass).
     */
    public static synchronized void startStandIns() throws Exception {
        // Later calls return at once. The method is synchronized, so two callers cannot both start
        // the servers.
        if (standInsStarted) return;
        ShopStub.start();
        System.setProperty("shop.server", ShopStub.url());
        System.setProperty("login.server", LoginServer.start().url());
        LoginServer.start().addUser(USER, PASSWORD); // an account to sign in with
        System.setProperty("pay.server", PayServer.start());
        System.setProperty("upgrade.domain", UpgradeServer.start().getUrl());
        System.setProperty("lecloud.host", CloudServer.start(0).hostPort());
        System.setProperty("tracker.collector", TrackerCollector.start().getAddress());
        System.setProperty("tracker.config.url", TrackerConfigServer.start().getUrl());
        // If any start above throws, the flag stays false and the next call runs every start
        // again, ShopStub.start included.
        standInsStarted = true;
    }

    /**
     * Read at construction, so a TvHost has to be made inside a Robolectric test, once the
     * application exists.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activities created and not yet destroyed, in creation order. finishTop takes the last one as
     * the activity below the finished one.
     */
    private final List<Activity> stack = new ArrayList<>();
    /** For an activity started for a result: the activity that asked and the intent it sent. */
    private final Map<Activity, Object[]> callers = new HashMap<>();
    /**
     * Only activities started through launch or startNext are here. startNext and finishTop look
     * up the caller and the one below in this map.
     */
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    /**
     * Set by the resume callback. finishTop clears it, and it stays null once the last activity
     * has gone; startNext then reads the application's start record.
     */
    private Activity resumed;
    /** Intents the app sent that nothing in it handles (for another app, e.g. the package installer). */
    public final List<Intent> outside = new ArrayList<>();

    public TvHost() {
        // a TV is driven by keys: no touch mode, so focusable views take the focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // the TV's account app (box mode), outside the app
        Robolectric.setupContentProvider(AccountProvider.class, AccountProvider.AUTHORITY);
        // Registered in the constructor, so only activities created after it are tracked. Make one
        // host per test.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { stack.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { resumed = a; }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { stack.remove(a); }
        });
    }

    /** Starts an activity as the launcher or another app would, then lets the app settle. */
    public <T extends Activity> T launch(Class<T> activity, Intent intent) {
        // This changes the caller's intent: it now names the activity, as a launcher's intent
        // would.
        ActivityController<T> c = Robolectric.buildActivity(activity, intent.setClassName(app, activity.getName()));
        controllers.put(c.get(), c);
        // setup runs the activity up to resumed, and the callback above records it as resumed.
        c.setup();
        settle();
        return c.get();
    }

    public <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent());
    }

    public Activity resumed() {
        return resumed;
    }

    /** Sends remote-control keys (UP, DOWN, LEFT, RIGHT, ENTER, BACK, MENU) one by one. */
    public TvHost press(String... keys) {
        for (String key : keys) {
            Integer code = keyCode(key);
            if (code == null) throw new IllegalArgumentException("unknown key: " + key);
            // The down and up events share one time stamp.
            long now = SystemClock.uptimeMillis();
            View root = focusedWindow().getDecorView();
            // false means no view consumed the key. A device's view root would then move the focus
            // itself; moveFocus does that here. Only the down event moves it.
            if (!root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0))) {
                moveFocus(root, code);
            }
            // The up event is always sent, because views may act only on key up, as many do for
            // the centre key.
            root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
            // Settling after each key means the next key goes to whatever window this one opened.
            settle();
        }
        return this;
    }

    /** What the window does with an arrow key that no view took: the focus moves that way. */
    private static void moveFocus(View root, int code) {
        int direction;
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            // ENTER, BACK and MENU keys that no view took have no further effect.
            default: return;
        }
        View focused = root.findFocus();
        // With nothing focused, the first arrow only gives the default view the focus; it does not
        // move.
        if (focused == null) {
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        // When no other view takes the focus, the unhandled move goes to the tree, so a container
        // can act on it, for example by turning a page.
        if (next != null && next != focused && next.requestFocus(direction)) return;
        root.dispatchUnhandledMove(focused, direction);
    }

    /** Types text into the focused field, one key event a character, as a remote's keyboard does. */
    public TvHost type(String text) {
        View root = focusedWindow().getDecorView();
        // Every character must be one this keyboard map can produce. getEvents returns null for
        // text holding any other.
        for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            root.dispatchKeyEvent(e);
        }
        settle();
        return this;
    }

    public static Integer keyCode(String name) {
        // Matching ignores case. null means unknown, and press turns that into an exception.
        switch (name.toUpperCase()) {
            case "UP": return KeyEvent.KEYCODE_DPAD_UP;
            case "DOWN": return KeyEvent.KEYCODE_DPAD_DOWN;
            case "LEFT": return KeyEvent.KEYCODE_DPAD_LEFT;
            case "RIGHT": return KeyEvent.KEYCODE_DPAD_RIGHT;
            // ENTER is the remote's centre key, not KEYCODE_ENTER.
            case "ENTER": return KeyEvent.KEYCODE_DPAD_CENTER;
            case "BACK": return KeyEvent.KEYCODE_BACK;
            case "MENU": return KeyEvent.KEYCODE_MENU;
            default: return null;
        }
    }

    /** The window that has the focus: a showing dialog above the resumed activity, or the activity. */
    public Window focusedWindow() {
        // The latest dialog may be dismissed already, or may belong to an activity further down.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog owned by an activity other than the resumed one is ignored. A dialog
        // with no owner activity counts while it shows.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() != null
                && dialog.getOwnerActivity() != resumed) {
            dialog = null;
        }
        if (dialog != null && dialog.isShowing()) return dialog.getWindow();
        // With no showing dialog, this needs a resumed activity; resumed is null after the last
        // one finished.
        return resumed.getWindow();
    }

    public View focus() {
        return focusedWindow().getDecorView().findFocus();
    }

    /** The texts shown in the focused window, in layout order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collectTexts(focusedWindow().getDecorView(), out);
        return out;
    }

    private static void collectTexts(View v, List<String> out) {
        // isShown is false if this view or any ancestor is hidden, so hidden subtrees add nothing.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Texts are trimmed and blank ones are dropped, so assertions compare against trimmed
            // text.
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Depth first, children in index order.
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }

    /** Lets the app run until cond holds (requests answered, screens started), at most timeoutMs. */
    public boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        // This uses the wall clock because settle really sleeps. The condition is checked after
        // each settle, so one settle always runs. The overrun can be a whole settle: 200 rounds ×
        // 25 ms is about 5 s.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            settle();
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
        }
    }

    /**
     * Runs the main looper while the app's background work answers (its clock moving with the
     * wall clock), starts the activities the app asked for, and after a finish hands its result
     * back and resumes the one below.
     */
    public void settle() {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        int quiet = 0;
        // Stops after 6 quiet rounds in a row (about 150 ms with nothing queued) or after 200
        // rounds.
        for (int round = 0; round < 200 && quiet < 6; round++) {
            looper.idle();
            // finishTop runs only when nothing new started. Either kind of work resets the count
            // and skips the sleep.
            if (startNext() || finishTop()) {
                quiet = 0;
                continue;
            }
            try {
                // The real sleep gives the app's background threads time to answer. idleFor then
                // moves the looper clock the same 25 ms.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // The interrupt flag is kept and settle ends early.
                Thread.currentThread().interrupt();
                return;
            }
            looper.idleFor(Duration.ofMillis(25));
            // isIdle is false when tasks are still queued, and that resets the quiet count.
            quiet = looper.isIdle() ? quiet + 1 : 0;
        }
    }

    private boolean startNext() {
        Intent intent;
        // startActivity starts with request code -1. Only a code of 0 or more is a start for a
        // result.
        int requestCode = -1;
        if (resumed != null) {
            IntentForResult next = Shadows.shadowOf(resumed).getNextStartedActivityForResult();
            if (next == null) return false;
            Shadows.shadowOf(app).getNextStartedActivity(); // the same start in the other record: not again once the app closes
            intent = next.intent;
            requestCode = next.requestCode;
        } else {
            intent = Shadows.shadowOf(app).getNextStartedActivity();
            if (intent == null) return false;
        }
        // Implicit intents resolve through the package manager. Only activities that resolve there
        // can be started.
        if (intent.getComponent() == null) {
            intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        }
        if (intent.getComponent() == null) {
            System.out.println("nothing here handles " + intent);
            outside.add(intent);
            // Counts as work done, so settle loops again.
            return true;
        }
        try {
            Class<? extends Activity> c =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The caller is stopped before the new activity is built, as the activity below stops
            // on a device.
            Activity caller = resumed;
            if (caller != null) {
                controllers.get(caller).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
            Activity started = controller.get();
            controllers.put(started, controller);
            controller.setup();
            // The caller and the original intent are kept. receiveResult needs that intent to
            // match the result to the request.
            if (requestCode >= 0 && caller != null) {
                callers.put(started, new Object[] {caller, intent});
            }
        } catch (Exception e) {
            // A failed start is only printed. It still counts as work, and the caller stays
            // stopped.
            System.out.println("could not start " + intent.getComponent().getClassName() + ": " + e);
            e.printStackTrace(System.out);
        }
        return true;
    }

    private boolean finishTop() {
        if (resumed == null || !resumed.isFinishing()) return false;
        Activity done = resumed;
        // Cleared before destroy. The destroy callback then drops done from the stack, so the last
        // entry is the activity below.
        resumed = null;
        controllers.remove(done).pause().stop().destroy();
        Object[] caller = callers.remove(done);
        if (!stack.isEmpty()) {
            Activity back = stack.get(stack.size() - 1);
            // A result goes back only if the one who asked is directly below. Otherwise it is
            // dropped.
            if (caller != null && caller[0] == back) {
                // The result is handed back before restart and resume, the order in which a device
                // calls onActivityResult and onResume.
                Shadows.shadowOf(back).receiveResult((Intent) caller[1],
                        Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
            }
            // If the stack is empty, resumed stays null: the app has closed.
            controllers.get(back).restart().resume();
        }
        return true;
    }
}
