/*
 * Exercises LoginSdk's public calls against a LoginServer started per test, reached through the
 * "login.server" system property. setUp resets the server with a control POST, then initialises
 * the SDK and clears both the signed-in user and the stored account list, so each test starts with
 * no one signed in and nothing cached. Asynchronous calls go through Result, which starts the
 * call, pumps the main looper until a callback arrives, and returns the error code carried by the
 * NetworkException it expects.
 */
package com.letv.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.letv.loginsdk.bean.ChangePwdBean;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.exception.NetworkException;
import com.letv.loginsdk.storage.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import stubs.login.LoginServer;

/** The public LoginSdk calls, as the shop app makes them, against the stand-in sign-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginSdkTest {
    static final String PHONE = "13800000001";
    private LoginServer server;

    @Before
    public void setUp() throws Exception {
        server = LoginServer.start();
        System.setProperty("login.server", server.url());
        hook("reset");
        LoginSdk.initSDK(RuntimeEnvironment.getApplication(), "CN", "test_p", false);
        LoginSdk.setLoginUser(null);
        // Saving an empty list clears accounts that an earlier test left in the preferences.
        PreferencesManager.getComplexPreferences(LoginSdk.getContext()).putUser(new ArrayList<UserBean>());
    }

    @Test
    public void logoutClearsOnlyTheCurrentUser() {
        UserBean user = user("7");
        LoginSdk.setLoginUser(user);
        LoginSdk.addCachedUser(user);
        assertEquals("7", LoginSdk.getLoginUserInfo().bean.uid);
        // The first logout returns true. The second returns false because no one is signed in. The
        // cached account list keeps its single entry either way.
        assertTrue(LoginSdk.logout(LoginSdk.getContext()));
        assertNull(LoginSdk.getLoginUserInfo());
        assertFalse(LoginSdk.logout(LoginSdk.getContext()));
        assertEquals(1, PreferencesManager.getComplexPreferences(LoginSdk.getContext()).getUsers().size());
    }

    @Test
    public void cachedUsersAreKeptOncePerUid() {
        LoginSdk.addCachedUser(user("7"));
        UserBean again = user("7");
        again.sso_tk = "newer";
        // Adding uid 7 a second time replaces the first entry instead of appending, so two users
        // remain and index 0 carries the newer token.
        LoginSdk.addCachedUser(again);
        LoginSdk.addCachedUser(user("8"));
        ArrayList<UserBean> users = PreferencesManager.getComplexPreferences(LoginSdk.getContext()).getUsers();
        assertEquals(2, users.size());
        assertEquals("newer", users.get(0).sso_tk);
        // Removal matches by uid: a fresh UserBean with uid 7 removes the cached one and leaves
        // uid 8 at index 0.
        LoginSdk.rmCachedUser(user("7"));
        assertEquals("8", PreferencesManager.getComplexPreferences(LoginSdk.getContext()).getUsers().get(0).bean.uid);
    }

    @Test
    public void captchaRequiredAndTokenInvalidReachTheCallerAsErrorCodes() throws Exception {
        server.addUser(PHONE, "pw1");
        // Makes the server's login route answer with error code 1035 even though the password is
        // correct.
        hook("force?route=login&errorCode=1035");
        assertEquals("1035", new Result<UserBean>() { void run() { LoginSdk.login(PHONE, "pw1", null, null, this); } }.errorCode());
        // Each anonymous Result passes itself as the callback. cb() is used where the SDK call
        // expects a Callback of a type other than the Result's own.
        assertEquals("1048", new Result<Object>() { void run() { LoginSdk.getMessageCode(PHONE, "", null, "reg", cb()); } }.errorCode());
        // "tk-none" is a token the server never issued, so both token calls come back as errors.
        assertEquals("1020", new Result<Object>() { void run() { LoginSdk.isTokenValid("tk-none", cb()); } }.errorCode());
        assertEquals("1020", new Result<ChangePwdBean>() { void run() { LoginSdk.changePassword("tk-none", "pw1", "x", this); } }.errorCode());
    }

    private static UserBean user(String uid) {
        UserBean user = new UserBean();
        user.bean = new UserBean.InfoBean();
        user.bean.uid = uid;
        return user;
    }

    private void hook(String pathAndQuery) throws Exception {
        // Control requests go under the server's control path; any reply other than 200 fails the
        // test at once.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/stub/" + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** Runs one call and waits, idling the main looper, for its callback. */
    abstract static class Result<T> implements Callback<T> {
        private boolean done;
        private Throwable error;

        /**
         * Starts the SDK call; await invokes it exactly once.
         */
        abstract void run();

        @SuppressWarnings("unchecked")
        <X> Callback<X> cb() {
            // The unchecked cast lets one Result serve calls whose callback type differs from T.
            // onSuccess never reads its argument, so the mismatch is never touched.
            return (Callback<X>) this;
        }

        public void onSuccess(T t) {
            done = true;
        }

        public void onFailure(Throwable e) {
            error = e;
            done = true;
        }

        /**
         * Idling the main looper runs any queued callback. The 5 ms sleep gives background request
         * threads time between checks, and after 10 000 ms without a callback the test fails.
         */
        private void await() {
            run();
            long end = System.currentTimeMillis() + 10000;
            while (!done) {
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    fail("no callback");
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }

        String errorCode() {
            await();
            // A success, or an exception of another type, fails here, so errorCode only suits
            // calls that are expected to fail.
            assertTrue("expected a NetworkException, got " + error, error instanceof NetworkException);
            return ((NetworkException) error).getErrorCode();
        }
    }
}
