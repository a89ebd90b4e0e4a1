package com.le.lemall.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.le.lemall.framework.manager.net.LMFramework_NetManager;
import com.le.lemall.tv.R;
import com.le.lemall.tv.TvHost;
import com.le.lemall.tv.util.TimeUtil;
import com.le.lemall.tvsdk.activity.OrderListActivity;
import com.le.lemall.tvsdk.activity.ProductDetailsActivity;
import com.le.lemall.tvsdk.activity.ShoppingCartActivity;
import com.le.lemall.tvsdk.entity.request.RequestAddCart;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.service.ShoppingCartService;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.ui.activity.LoginActivity;
import com.letv.loginsdk.ui.activity.StartActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.login.LoginServer;
import stubs.shop.ShopStub;

/** The home screen as the start command shows it: the stand-ins' data, driven with remote keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi")
public class HomeActivityTest {

    private TvHost host;

    @BeforeClass
    public static void standIns() throws Exception {
        TvHost.startStandIns();
    }

    @Before
    public void setUp() throws Exception {
        // Clears the cart so that the count test starts from only the products signIn adds.
        ShopStub.reset();
        // Signs out, so tests that don't call signIn hit the sign-in prompt.
        LoginSdk.setLoginUser(null);
        host = new TvHost();
    }

    /** Home, past the upgrade offer the upgrade stand-in makes at start. */
    private HomeActivity home() {
        HomeActivity home = host.launch(HomeActivity.class);
        // This BACK closes the upgrade offer shown at launch, not the home screen itself.
        host.press("BACK");
        // Waits up to 10000 ms for the first TV_AD2 ad name, meaning the second page has loaded.
        assertTrue(host.waitFor(() -> host.texts().contains(ad("TV_AD2", 0).getString("adName")), 10000));
        return home;
    }

    /**
     * Rereads the seed on each call, from homeAds at the given position and index. Checked
     * exceptions are wrapped so the method can be called inside waitFor lambdas. A missing seed
     * resource ends in a wrapped NullPointerException.
     */
    private static JSONObject ad(String position, int i) {
        try (InputStream in = ShopStub.class.getClassLoader().getResourceAsStream(ShopStub.DEFAULT_SEED)) {
            JSONArray ads = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("homeAds").getJSONArray(position);
            return ads.getJSONObject(i);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void startShowsTheStandInsProductsOnBothPagesAndTheDayAndBackTwiceLeaves() {
        HomeActivity home = host.launch(HomeActivity.class);
        assertTrue(host.texts().toString(), host.focusedWindow() != home.getWindow()); // the upgrade offer
        host.press("BACK");
        assertSame(home, host.resumed());
        // Index 5 of TV_AD2 needs the seed to hold at least six ads for that position.
        assertTrue(host.waitFor(() -> host.texts().contains(ad("TV_AD1", 0).getString("adName"))
                && host.texts().contains(ad("TV_AD2", 5).getString("adName")), 10000));
        assertEquals(TimeUtil.getWeekOfDate(), ((TextView) home.findViewById(R.id.lemalltv_home_day)).getText());
        // The cart badge stays invisible while nobody is signed in.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.lemalltv_home_item_count).getVisibility());
        host.press("BACK");
        assertSame(home, host.resumed()); // a second press within 2 s leaves
        host.press("BACK");
        // The third BACK finishes the activity, so nothing is resumed.
        assertNull(host.resumed());
    }

    @Test
    public void shopOutOfReachShowsTheErrorOnBothPages() {
        LMFramework_NetManager.setServerOverride("http://127.0.0.1:1"); // nothing listens there
        try {
            HomeActivity home = host.launch(HomeActivity.class);
            host.press("BACK");
            String error = home.getString(R.string.home_recommend_get_data_error);
            // Both page fragments show the same error, so the string must appear exactly twice.
            assertTrue(host.waitFor(() -> Collections.frequency(host.texts(), error) == 2, 10000));
        } finally {
            LMFramework_NetManager.setServerOverride(null);
        }
    }

    @Test
    public void answersThatComeAfterLeavingHomeAreDropped() throws Exception {
        // Port 0 picks a free loopback port. The socket accepts connections but never answers, so
        // the home requests stay pending.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            LMFramework_NetManager.setServerOverride("http://127.0.0.1:" + silent.getLocalPort()); // answers nothing yet
            // The activity is created and fully destroyed while its requests are still open.
            Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        } finally {
            LMFramework_NetManager.setServerOverride(null);
        }
        // The waitFor result is ignored. The call only lets 3000 ms pass after the socket closes,
        // so the failed requests reach fragments that are already detached.
        host.waitFor(() -> false, 3000); // the home requests now fail, with the pages' fragments detached
    }

    @Test
    public void keysMoveTheFocusAcrossBothPages() {
        HomeActivity home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.lemalltv_home_viewpager);
        host.press("DOWN");
        assertEquals(R.id.textView0, host.focus().getId());
        // The loop stops once the pager leaves page 0 and allows at most six presses; a layout
        // that needs more fails the next assertion.
        for (int i = 0; i < 6 && pager.getCurrentItem() == 0; i++) {
            host.press("RIGHT");
        }
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.id.textView0, host.focus().getId());
        host.press("LEFT");
        assertEquals(0, pager.getCurrentItem());
        // Going LEFT back to page 0 focuses the right-most tile rather than the first one.
        assertEquals(R.id.textView6, host.focus().getId());
    }

    @Test
    public void tileOpensItsProductAndCategoryMenuItsPage() {
        home();
        host.press("DOWN", "ENTER");
        assertEquals(ProductDetailsActivity.class, host.resumed().getClass());
        // The product screen gets the first ad's adLink as its productId extra.
        assertEquals(ad("TV_AD1", 0).getString("adLink"), host.resumed().getIntent().getStringExtra("productId"));
        host.press("BACK");
        assertEquals(HomeActivity.class, host.resumed().getClass());
        // UP moves to the menu row; two RIGHT presses from there reach the category entry.
        host.press("UP", "RIGHT", "RIGHT");
        assertEquals(R.id.lemalltv_home_menu_category_layout, host.focus().getId());
        host.press("ENTER");
        assertEquals(CategoryActivity.class, host.resumed().getClass());
    }

    @Test
    public void cartNeedsSignIn() {
        HomeActivity home = home();
        host.press("RIGHT", "RIGHT", "RIGHT", "ENTER");
        assertSame(home, host.resumed());
        assertTrue(host.texts().contains(home.getString(com.le.lemall.tvsdk.R.string.lemalltvsdk_login_dialog_tip)));
        host.press("ENTER");
        // Either sign-in screen is accepted as the result of confirming the prompt.
        assertTrue(host.resumed() instanceof StartActivity || host.resumed() instanceof LoginActivity);
    }

    @Test
    public void signedInHomeCountsTheCartAndOpensCartOrdersAndPersonal() throws Exception {
        // Signing in before launch lets the home screen load the cart count at start.
        signIn();
        HomeActivity home = home();
        TextView count = (TextView) home.findViewById(R.id.lemalltv_home_item_count);
        assertTrue(host.waitFor(() -> count.getVisibility() == View.VISIBLE, 5000));
        // The count 2 matches the two products signIn adds.
        assertEquals("2", count.getText().toString());
        host.press("RIGHT", "RIGHT", "RIGHT", "ENTER");
        assertEquals(ShoppingCartActivity.class, host.resumed().getClass());
        host.press("BACK");
        // From the cart entry, two LEFT presses reach orders and one more reaches the personal
        // entry.
        host.press("LEFT", "LEFT", "ENTER");
        assertEquals(OrderListActivity.class, host.resumed().getClass());
        host.press("BACK");
        host.press("LEFT", "ENTER");
        assertEquals(PersonalActivity.class, host.resumed().getClass());
        host.press("BACK");
        assertSame(home, host.resumed());
    }

    /** A user signs in through the sign-in SDK against its stand-in and puts two products in the cart. */
    private void signIn() throws Exception {
        LoginServer.start().addUser("13800000001", "pw1");
        List<Object> answers = new ArrayList<>();
        // Success or failure is added to the shared list. A failure puts a Throwable there, and
        // the cast below then throws ClassCastException.
        LoginSdk.login("13800000001", "pw1", null, null, new Callback<UserBean>() {
            public void onSuccess(UserBean user) {
                answers.add(user);
            }

            public void onFailure(Throwable e) {
                answers.add(e);
            }
        });
        assertTrue(host.waitFor(() -> !answers.isEmpty(), 10000));
        LoginSdk.setLoginUser((UserBean) answers.get(0));
        // A plain Activity serves only as the caller that ShoppingCartService needs.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingCartService cart = new ShoppingCartService(caller);
        for (String sku : new String[] {"P1001A", "P1002A"}) {
            RequestAddCart request = new RequestAddCart();
            request.setPids(sku);
            request.setPurType("1");
            request.setCpsid("");
            request.setRs("9");
            // The list is cleared before each request, so the wait is for this product's answer.
            // Only the arrival of an answer is checked, not its content.
            answers.clear();
            cart.addCart(caller, request, new LeMallTVSDKNetCallBack<Object>() {
                public void onSuccess(Object result) {
                    answers.add(result);
                }

                public void onFailure(int code, String message, Throwable t) {
                    answers.add(message);
                }
            });
            assertTrue(host.waitFor(() -> !answers.isEmpty(), 10000));
        }
    }
}
