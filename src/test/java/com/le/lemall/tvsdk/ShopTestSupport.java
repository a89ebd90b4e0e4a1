package com.le.lemall.tvsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.le.lemall.framework.manager.net.LMFramework_NetManager;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.storage.PreferencesManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.shop.ShopStub;

/** Starts the stand-in shop server, points the app at it, and waits for the app's callbacks. */
public final class ShopTestSupport {

    private ShopTestSupport() {
    }

    /** The platform set up as the application does, against a fresh stand-in; returns a screen to call from. */
    public static Activity setUp() throws Exception {
        ShopStub.start();
        // Reset comes after start, so every caller gets an empty shop even if the server already
        // ran in this process.
        ShopStub.reset();
        LMFramework_NetManager.setServerOverride(ShopStub.url());
        // "cps1" is also the cpsid that the cart tests send with their add requests.
        LeMallTVSDKPlatform.init(RuntimeEnvironment.getApplication(), new LeMallTVSDKPlatform.AppInfo("cps1"), false);
        // the sign-in SDK's store of the signed-in user (its initSDK also starts the tracker, which
        // the tracker's own tests set up)
        PreferencesManager.getComplexPreferences(RuntimeEnvironment.getApplication());
        // Calls start signed out. Tests that need a user set one afterwards.
        LoginSdk.setLoginUser(null);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What a service handed to its callback. */
    public static class Outcome {
        public Object result;
        public int code;
        public String message;
        boolean done;
        boolean failed;

        /**
         * Asserts success first, so a failed call stops the test with its code and message. The
         * cast is unchecked, so a wrong T only fails where the caller uses the value.
         */
        @SuppressWarnings("unchecked")
        public <T> T value() {
            assertTrue("failed: " + code + " " + message, !failed);
            return (T) result;
        }

        public boolean failed() {
            return failed;
        }
    }

    /** A service call with the callback it takes. */
    public interface Call {
        void run(LeMallTVSDKNetCallBack callback);
    }

    /** Runs the call and idles the main looper until its callback ran (10 s at most). */
    public static Outcome call(Call call) throws InterruptedException {
        final Outcome outcome = new Outcome();
        call.run(new LeMallTVSDKNetCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                outcome.result = result;
                outcome.done = true;
            }

            @Override
            public void onFailure(int code, String message, Throwable throwable) {
                outcome.code = code;
                outcome.message = message;
                outcome.failed = true;
                outcome.done = true;
            }
        });
        // The deadline is 10 s of wall-clock time. Each round idles the main looper so posted
        // callbacks can run, then sleeps 5 ms to give other threads time.
        long end = System.currentTimeMillis() + 10000;
        while (!outcome.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A call whose callback never ran fails here instead of returning an empty Outcome.
        assertTrue("no callback", outcome.done);
        return outcome;
    }
}
