/*
 * Drives the sign-in activities under Robolectric the way a remote-control user would: typing into
 * fields, clicking the view that shows a given label, and pressing keys, all against a LoginServer
 * started per test. setUp repeats the SDK and account reset and clears signedIn, which every
 * callback() writes on success, so tests detect a finished sign-in by watching it become non-null.
 * Steps that depend on a network answer go through waitFor, which advances the main looper's clock
 * until a condition holds. openLogin and signIn build the login screen from StartActivity's intent
 * and complete a password sign-in.
 */
package com.letv.loginsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.storage.PreferencesManager;
import com.letv.loginsdk.ui.activity.CaptchaActivity;
import com.letv.loginsdk.ui.activity.ChangePwdActivity;
import com.letv.loginsdk.ui.activity.LoginActivity;
import com.letv.loginsdk.ui.activity.LoginShareActivity;
import com.letv.loginsdk.ui.activity.ResetPwdActivity;
import com.letv.loginsdk.ui.activity.ResetPwdCaptchaActivity;
import com.letv.loginsdk.ui.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.login.LoginServer;

/** The sign-in screens, driven as a viewer would, against the stand-in sign-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    static final String PHONE = "13800000002";
    private LoginServer server;
    private Context context;
    /**
     * Written by the callback from callback(). Null means no sign-in has been reported since setUp
     * or since the last signIn.
     */
    private UserBean signedIn;

    @Before
    public void setUp() throws Exception {
        server = LoginServer.start();
        System.setProperty("login.server", server.url());
        hook("reset");
        context = RuntimeEnvironment.getApplication();
        LoginSdk.initSDK(context, "CN", "test_p", false);
        LoginSdk.setLoginUser(null);
        PreferencesManager.getComplexPreferences(context).putUser(new ArrayList<UserBean>());
        signedIn = null;
    }

    @Test
    public void startPageOpensLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class, StartActivity.newIntent(context, "shop")).setup().get();
        click(start, R.string.loginsdk_start_button);
        // The start button must both start LoginActivity and finish the start page.
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void captchaRequiredOpensCaptchaScreenAndRetries() throws Exception {
        server.addUser(PHONE, "pw1");
        // With the forced error, the first login attempt fails, and the login screen answers by
        // starting CaptchaActivity.
        hook("force?route=login&errorCode=1035");
        final LoginActivity login = openLogin();
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_password, "pw1");
        click(login, R.string.loginsdk_login);
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            // The assignment inside the check keeps the intent, because getNextStartedActivity
            // removes it from Robolectric's queue and it is needed to build the captcha screen.
            public Boolean call() { return (started[0] = shadowOf(login).getNextStartedActivity()) != null; }
        });
        assertEquals(CaptchaActivity.class.getName(), started[0].getComponent().getClassName());

        final CaptchaActivity captcha = Robolectric.buildActivity(CaptchaActivity.class, started[0]).setup().get();
        waitFor(new Callable<Boolean>() {
            // Waits until the captcha image has been fetched and shown before typing the answer.
            public Boolean call() { return ((ImageView) captcha.findViewById(R.id.iv_icon)).getDrawable() != null; }
        });
        type(captcha, R.id.et_input, LoginServer.CAPTCHA_TEXT);
        click(captcha, R.string.loginsdk_confirm);
        // Robolectric does not pass results between activities by itself, so the captcha's result
        // intent is handed to the login screen by hand. The login screen then retries the login
        // and finishes.
        shadowOf(login).receiveResult(started[0], Activity.RESULT_OK, shadowOf(captcha).getResultIntent());
        waitFor(new Callable<Boolean>() { public Boolean call() { return login.isFinishing(); } });
        assertNotNull(signedIn);
    }

    @Test
    public void accountPickerSignsInWithTokenAndMenuRemovesAnAccount() {
        server.addUser(PHONE, "pw1");
        UserBean first = signIn(PHONE, "pw1");
        UserBean other = new UserBean();
        other.bean = new UserBean.InfoBean();
        other.bean.uid = "99";
        other.bean.nickname = "other";
        LoginSdk.addCachedUser(other);
        // With an account signed in and another cached, the no-start-page intent leads to the
        // account picker instead of LoginActivity (compare openLogin).
        Intent intent = StartActivity.newIntentNoStartPage(context, "shop", callback());
        assertEquals(LoginShareActivity.class.getName(), intent.getComponent().getClassName());

        LoginShareActivity picker = Robolectric.buildActivity(LoginShareActivity.class, intent).setup().visible().get();
        // Idling lets the RecyclerView lay out its two rows.
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView rv = (RecyclerView) picker.findViewById(R.id.rv);
        assertEquals(2, rv.getChildCount());
        // MENU acts on the focused row. Row 1 is the added "other" account, since the row left
        // afterwards signs in as first.
        rv.getChildAt(1).requestFocus();
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the dialog removes both the row and the cached account, leaving one of each.
        dialog.findViewById(R.id.btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rv.getChildCount());
        assertEquals(1, PreferencesManager.getComplexPreferences(context).getUsers().size());

        // Clearing the current user means the uid check below reflects the sign-in made by this
        // click, not the earlier one.
        LoginSdk.setLoginUser(null);
        rv.getChildAt(0).performClick();
        waitFor(new Callable<Boolean>() { public Boolean call() { return signedIn != null; } });
        assertEquals(first.bean.uid, LoginSdk.getLoginUserInfo().bean.uid);
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCodeThenSignsIn() {
        server.addUser(PHONE, "old");
        final ResetPwdCaptchaActivity captcha = Robolectric.buildActivity(ResetPwdCaptchaActivity.class, ResetPwdCaptchaActivity.newIntent(context)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return ((ImageView) captcha.findViewById(R.id.reset_pwd_obtain_captcha)).getDrawable() != null; }
        });
        type(captcha, R.id.reset_pwd_fill_phone_number, PHONE);
        type(captcha, R.id.reset_pwd_fill_captcha, LoginServer.CAPTCHA_TEXT);
        // Resend asks the server for the SMS code. The test waits for clientSendCode in the server
        // log before typing the code.
        captcha.findViewById(R.id.reset_pwd_resend).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return server.log().toString().contains("clientSendCode"); }
        });
        type(captcha, R.id.reset_pwd_code_captcha, LoginServer.SMS_CODE);
        captcha.findViewById(R.id.reset_pwd_next).performClick();
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return (started[0] = shadowOf(captcha).getNextStartedActivity()) != null; }
        });

        // ResetPwdActivity is built from the intent the captcha screen started, as the app would
        // open it.
        final ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, started[0]).setup().get();
        type(reset, R.id.reset_pwd_setting_input, "new");
        reset.findViewById(R.id.reset_pwd_setting_confirm).performClick();
        waitFor(new Callable<Boolean>() { public Boolean call() { return reset.isFinishing(); } });
        // After the reset screen finishes, the user is signed in under the same phone number.
        assertEquals(PHONE, LoginSdk.getLoginUserInfo().bean.mobile);
    }

    @Test
    public void changedPasswordDropsTheCachedAccountAndSignsOut() {
        server.addUser(PHONE, "old");
        final UserBean user = signIn(PHONE, "old");
        final ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, ChangePwdActivity.newIntent(context, callback())).setup().get();
        type(change, R.id.change_pwd_old_setting_input, "old");
        type(change, R.id.change_pwd_new_setting_input, "new");
        change.findViewById(R.id.alter_pwd_confirm).performClick();
        waitFor(new Callable<Boolean>() { public Boolean call() { return change.isFinishing(); } });
        // The change-password callback receives the user whose password changed. Afterwards no one
        // is signed in and the account list is empty.
        assertEquals(user.bean.uid, signedIn.bean.uid);
        assertNull(LoginSdk.getLoginUserInfo());
        assertTrue(PreferencesManager.getComplexPreferences(context).getUsers().isEmpty());
    }

    @Test
    public void countryDialogSetsTheDialingCode() {
        final LoginActivity login = openLogin();
        login.findViewById(R.id.country_layout).performClick();
        waitFor(new Callable<Boolean>() { public Boolean call() { return ShadowDialog.getLatestDialog() != null; } });
        android.widget.ListView lv = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // ListView children exist only after populateItems; position 2 shows +852.
        shadowOf(lv).populateItems();
        assertEquals("+852", ((TextView) lv.getChildAt(2).findViewById(R.id.country_code_textView)).getText().toString());
        shadowOf(lv).performItemClick(2);
        // The chosen code is kept as the tag of the iv_country view, in "00" form: +852 becomes
        // "00852".
        assertEquals("00852", login.findViewById(R.id.iv_country).getTag());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private LoginActivity openLogin() {
        Intent intent = StartActivity.newIntentNoStartPage(context, "shop", callback());
        // With no user and no cached accounts, the intent leads straight to LoginActivity.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private UserBean signIn(String phone, String password) {
        LoginActivity login = openLogin();
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, password);
        click(login, R.string.loginsdk_login);
        waitFor(new Callable<Boolean>() { public Boolean call() { return signedIn != null; } });
        UserBean user = signedIn;
        // Reset so that a later wait on signedIn sees only a later sign-in.
        signedIn = null;
        return user;
    }

    private Callback<UserBean> callback() {
        return new Callback<UserBean>() {
            public void onSuccess(UserBean userBean) { signedIn = userBean; }

            // A failure leaves signedIn null, so any wait on it ends in a timeout.
            public void onFailure(Throwable throwable) { }
        };
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view showing this text, as the remote's ENTER would. */
    private static void click(Activity activity, int text) {
        // Searches from the decor view, so a label is found in any layout of the window; the first
        // match in depth-first order wins.
        View view = find(activity.getWindow().getDecorView(), activity.getString(text));
        assertNotNull(activity.getString(text), view);
        view.performClick();
    }

    private static View find(View view, String text) {
        // Matches on full, exact text, so a label with extra characters or a different case is not
        // found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper and its clock run until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                // idleFor moves Robolectric's clock 100 ms per pass, so posted delays and timers
                // fire. The wall-clock limit of 10 s stops a condition that never holds.
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                Thread.sleep(5);
            }
        } catch (Exception e) {
            // fail() throws an Error, which this catch does not take. Only exceptions from the
            // condition or the sleep are wrapped here.
            throw new AssertionError(e);
        }
    }

    private void hook(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/stub/" + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
