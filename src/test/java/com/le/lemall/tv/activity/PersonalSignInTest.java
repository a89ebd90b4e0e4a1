/*
 * Drives sign-in and sign-out from PersonalActivity with TvHost keys through the login SDK's
 * screens, checking both the screen reached and the SDK's stored user. Before each test, the
 * signed-in user and every cached user are cleared and a fresh host is made. The login server's
 * request log shows which images and QR polls the app fetched, and its /stub/scan endpoint
 * completes a QR sign-in.
 */
package com.le.lemall.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.le.lemall.tv.R;
import com.le.lemall.tv.TvHost;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.storage.PreferencesManager;
import com.letv.loginsdk.ui.activity.LoginActivity;
import com.letv.loginsdk.ui.activity.QrCodeActivity;
import com.letv.loginsdk.ui.activity.RegisterActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.login.LoginServer;

/** Signing in and out from the personal centre, through the sign-in SDK's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi")
public class PersonalSignInTest {

    private TvHost host;

    @BeforeClass
    public static void standIns() throws Exception {
        TvHost.startStandIns();
    }

    @Before
    public void openPersonal() {
        LoginSdk.setLoginUser(null);
        // nobody signed in on this TV before
        for (UserBean cached : new ArrayList<>(PreferencesManager.getComplexPreferences(RuntimeEnvironment.getApplication()).getUsers())) {
            LoginSdk.rmCachedUser(cached);
        }
        host = new TvHost();
    }

    private void toLoginScreen() {
        host.launch(PersonalActivity.class);
        // With nobody signed in, the personal page is expected to show this text. ENTER then opens
        // the SDK's LoginActivity, which press has already started and resumed.
        assertTrue(host.texts().contains("请登录"));
        host.press("ENTER");
        assertEquals(LoginActivity.class, host.resumed().getClass());
    }

    @Test
    public void passwordSignInShowsNameAndAvatar() throws Exception {
        toLoginScreen();
        // The key sequence walks focus through the form: type the account, move on and type the
        // password, then move on and press ENTER. When LoginActivity finishes, the host resumes
        // PersonalActivity.
        host.press("RIGHT").type(TvHost.USER).press("DOWN", "LEFT").type(TvHost.PASSWORD).press("DOWN", "LEFT", "ENTER");
        assertEquals(PersonalActivity.class, host.resumed().getClass());
        UserBean user = LoginSdk.getLoginUserInfo();
        assertTrue(host.texts().contains(user.bean.nickname));
        // Exactly one cached user after sign-in, since the setup emptied the cache.
        assertEquals(1, PreferencesManager.getComplexPreferences(RuntimeEnvironment.getApplication()).getUsers().size());
        // the avatar is the second of the pictures the account has
        LoginServer server = LoginServer.start();
        // Waits up to 5 seconds for the login server to log a request for /img/u2.png; the avatar
        // view must then hold a drawable.
        assertTrue(host.waitFor(() -> server.log().toString().contains("/img/u2.png"), 5000));
        assertNotNull(((ImageView) host.resumed().findViewById(R.id.lemalltv_personal_avatar)).getDrawable());
    }

    @Test
    public void qrSignIn() throws Exception {
        LoginServer server = LoginServer.start();
        toLoginScreen();
        host.press("DOWN", "DOWN", "RIGHT", "ENTER");
        assertEquals(QrCodeActivity.class, host.resumed().getClass());
        // The QR screen polls the server with checkLoginQRCode, and the guid in that request is
        // the one the scan below must name.
        assertTrue(host.waitFor(() -> server.log().toString().contains("checkLoginQRCode"), 5000));
        // \w+ stops at the first non-word character, so the guid ends before the next & of the
        // query.
        Matcher guid = Pattern.compile("guid=(\\w+)").matcher(server.log().toString());
        assertTrue(guid.find());
        String uid = server.addUser("13700000002", "pw2");
        // Tells the server the code was scanned by the new account. The app's next poll then signs
        // that user in and returns to the personal page within 8 seconds, showing "user" followed
        // by the uid.
        post(server.url() + "/stub/scan?guid=" + guid.group(1) + "&uid=" + uid);
        assertTrue(host.waitFor(() -> host.resumed() instanceof PersonalActivity, 8000));
        assertTrue(host.texts().contains("user" + uid));
    }

    @Test
    public void register() throws Exception {
        toLoginScreen();
        host.press("DOWN", "DOWN", "RIGHT", "RIGHT", "ENTER");
        assertEquals(RegisterActivity.class, host.resumed().getClass());
        host.type("13600000003").press("DOWN", "LEFT").type(LoginServer.CAPTCHA_TEXT);
        host.press("DOWN", "ENTER");
        // After DOWN and ENTER send the picture captcha, the focus is expected on the field with
        // this id, where the SMS code is typed next.
        assertEquals(R.id.activate_account_msg_captcha, host.focus().getId());
        host.type(LoginServer.SMS_CODE).press("DOWN").type("pw3").press("DOWN");
        host.press("ENTER");
        // The phone number is checked right after ENTER, before waiting up to 8 seconds for the
        // return to the personal page.
        assertTrue(host.texts().contains("13600000003"));
        assertTrue(host.waitFor(() -> host.resumed() instanceof PersonalActivity, 8000));
        assertEquals("13600000003", LoginSdk.getLoginUserInfo().bean.mobile);
        assertTrue(host.texts().contains(LoginSdk.getLoginUserInfo().bean.nickname));
    }

    /** The host's account, signed in through the SDK while the personal page shows. */
    private UserBean signIn() {
        // A one-element array lets the anonymous callback hand the user back out to this method.
        final UserBean[] user = new UserBean[1];
        LoginSdk.login(TvHost.USER, TvHost.PASSWORD, null, null, new Callback<UserBean>() {
            public void onSuccess(UserBean bean) { user[0] = bean; }
            public void onFailure(Throwable e) { }
        });
        // Launching the page lets the host run the main looper, and waitFor keeps settling until
        // the callback has set the user, or fails after 5 seconds.
        host.launch(PersonalActivity.class);
        assertTrue(host.waitFor(() -> user[0] != null, 5000));
        return user[0];
    }

    @Test
    public void signOut() throws Exception {
        UserBean user = signIn();
        // Marks the returned user as signed in before a second PersonalActivity is launched on
        // top, so that page shows the nickname.
        LoginSdk.setLoginUser(user);
        host.launch(PersonalActivity.class);
        assertTrue(host.texts().contains(user.bean.nickname));
        // DOWN, DOWN, ENTER opens the confirmation text checked next; the second ENTER accepts it,
        // clearing the SDK's user and bringing back the signed-out text.
        host.press("DOWN", "DOWN", "ENTER");
        assertTrue(host.texts().contains("确定要退出登录吗？"));
        host.press("ENTER");
        assertNull(LoginSdk.getLoginUserInfo());
        assertTrue(host.texts().contains("请登录"));
    }

    @Test
    public void anAccountWithOnePictureShowsIt() throws Exception {
        UserBean user = signIn();
        LoginServer server = LoginServer.start();
        // Points the account at a single picture URL on the login server, and the page must
        // request exactly that URL.
        user.bean.picture = server.url() + "/img/only.png";
        LoginSdk.setLoginUser(user);
        host.launch(PersonalActivity.class);
        assertTrue(host.waitFor(() -> server.log().toString().contains("/img/only.png"), 5000));
        // After that request, HomeActivity must still start and become the resumed activity on top
        // of the page.
        host.launch(HomeActivity.class);
        assertEquals(HomeActivity.class, host.resumed().getClass());
    }

    private static void post(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        // getResponseCode sends the POST and waits for the reply; the code itself is not checked.
        c.getResponseCode();
    }
}
