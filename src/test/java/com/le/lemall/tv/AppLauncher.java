/*
 * Runs the app under Robolectric as an interactive TV session. main runs this class through
 * JUnitCore and turns the result into the exit status; the class-level setup starts the local
 * servers, and run launches the manifest's launcher activity through TvHost. Commands then come
 * one per line from standard input, and each key, TYPE or SHOT goes to the host's focused window.
 * After every key or TYPE, the resumed activity, focused view and visible texts are printed. The
 * session ends at end of input, when no activity is resumed, or, with piped input, after about two
 * quiet seconds.
 */
package com.le.lemall.tv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start command: Robolectric stands in for the TV. It starts the stand-ins and the manifest's
 * launcher activity, then reads remote-control key names from standard input (UP, DOWN, LEFT,
 * RIGHT, ENTER, BACK, MENU, TYPE text, or SHOT file.png), sends each to the focused window and prints the
 * resumed activity, the focused view and the visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi", shadows = TvHost.NoTouchResources.class,
        application = TvHost.Device.class) // a 1920x1080 TV screen, the layouts' baseline
public class AppLauncher {

    public static void main(String[] args) {
        // Each failure's stack trace is printed before exit; the status is 0 only when every test
        // passed.
        Result result = new JUnitCore().run(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void standIns() throws Exception {
        TvHost.startStandIns();
    }

    @Test
    public void run() throws Exception {
        TvHost host = new TvHost();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The query is limited to the app's own package; with several matches, the first one is
        // launched.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            System.out.println("no launcher activity in the manifest");
            return;
        }
        host.launch(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), main);
        print(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Worked out once, before the loop, since where Maven's input comes from does not change
        // during the run.
        boolean piped = keysFromPipe();
        String line;
        // With piped input, silent is checked before readLine, so the loop ends instead of
        // blocking on a stream whose end never comes. A null resumed activity, as after BACK from
        // the first screen, also ends it.
        while (!(piped && silent(in)) && (line = in.readLine()) != null && host.resumed() != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            // The command prefixes are case-sensitive, but key names are not, since keyCode
            // upper-cases them: "up" works, while "type x" is reported as an unknown key.
            if (line.startsWith("SHOT ")) {
                shot(host, line.substring(5).trim());
                continue;
            }
            if (line.startsWith("TYPE ")) {
                System.out.println("> " + line);
                // The text is trimmed, so "TYPE  ab " types "ab", and spaces at either end are
                // lost.
                host.type(line.substring(5).trim());
                print(host);
                continue;
            }
            if (TvHost.keyCode(line) == null) {
                System.out.println("unknown key: " + line);
                continue;
            }
            System.out.println("> " + line);
            host.press(line);
            print(host);
        }
    }

    /**
     * exec:exec hands standard input on but never its end. Where Maven's own input is no terminal
     * (keys piped or from a file, all there at once), the run ends when no key is left.
     */
    private static boolean keysFromPipe() {
        try {
            // Looks up where the parent process's standard input points through /proc. Without
            // /proc or a parent, the catch answers false, and the loop then reads until end of
            // input.
            long maven = ProcessHandle.current().parent().get().pid();
            String in = Files.readSymbolicLink(Paths.get("/proc/" + maven + "/fd/0")).toString();
            // A terminal or /dev/null links to a path under /dev/, while a pipe or a regular file
            // does not.
            return !in.startsWith("/dev/");
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean silent(BufferedReader in) throws Exception {
        // Polls every 50 ms up to 40 times, giving input about 2 seconds to arrive before the run
        // counts as finished.
        for (int i = 0; i < 40 && !in.ready(); i++) Thread.sleep(50);
        return !in.ready();
    }

    private static void print(TvHost host) {
        if (host.resumed() == null) {
            System.out.println("activity: none (the app has closed)");
            return;
        }
        System.out.println("activity: " + host.resumed().getClass().getName());
        System.out.println("focus: " + describe(host.focus()));
        System.out.println("texts: " + host.texts());
    }

    private static String describe(View v) {
        if (v == null) return "none";
        String id = "";
        try {
            // getResourceEntryName throws for ids with no resource name, such as generated ones;
            // the view is then described without an id.
            if (v.getId() != View.NO_ID) id = " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (Exception ignored) {
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Gives, for example, Button #ok "Buy": the simple class name, then the entry name and
        // text when present.
        return v.getClass().getSimpleName() + id + text;
    }

    private static void shot(TvHost host, String file) throws Exception {
        View root = host.focusedWindow().getDecorView();
        // A window not yet laid out has zero size, and createBitmap rejects a zero width or
        // height, so each side is at least 1 pixel.
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Draws the focused window, which is a showing dialog rather than the activity beneath it.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect; a relative file name lands in the
            // working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
