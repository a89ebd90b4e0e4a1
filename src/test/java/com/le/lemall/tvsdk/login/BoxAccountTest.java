/*
 * Checks box mode, where the platform is initialised with its last flag true and no LoginSdk
 * sign-in is made; the user comes from the account provider instead. After account 5005 signs in
 * there, an order placed on the shop stub under that user must appear first in OrderListActivity.
 * The private shop helper sends the same params form as OrdersTest, but with the userid header
 * fixed to user 5005.
 */
package com.le.lemall.tvsdk.login;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.le.lemall.tv.TvHost;
import com.le.lemall.tvsdk.LeMallTVSDKPlatform;
import com.le.lemall.tvsdk.activity.OrderListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubs.account.AccountProvider;
import stubs.shop.ShopStub;

/** Box mode: the shop's requests carry the TV account's user, read from the account provider. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi")
public class BoxAccountTest {

    @BeforeClass
    public static void standIns() throws Exception {
        TvHost.startStandIns();
    }

    @Test
    public void ordersOfTheTvAccount() throws Exception {
        TvHost host = new TvHost();
        // The platform and the account are both set up before the order list launches, and the
        // list's requests must carry user 5005 to find the order.
        LeMallTVSDKPlatform.init(RuntimeEnvironment.getApplication(), new LeMallTVSDKPlatform.AppInfo(""), true);
        AccountProvider.signIn(RuntimeEnvironment.getApplication(), "5005", "tv-user", "TV", "pw", "tk-5005", "");
        shop("/tv/api/insert/addCart.json", "{\"pids\":\"P1002A\",\"purType\":\"1\",\"cpsid\":\"\",\"rs\":\"9\"}");
        String orderId = JSONObject.parseObject(shop("/tv/api/insert/generateOrder.json",
                "{\"payAmount\":\"399.00\",\"cpsid\":\"\",\"addressId\":\"A1\",\"shippingMethodId\":\"1\","
                        + "\"invoiceType\":\"1\",\"invoiceTitle\":\"个人\"}")).getJSONObject("result").getString("orderId");
        host.launch(OrderListActivity.class);
        assertTrue(host.waitFor(() -> host.texts().contains("待支付"), 5000));
        assertTrue(host.texts().get(0).contains(orderId));
    }

    /** A request of the TV account's user ("2" + uid) to the shop stand-in. */
    private static String shop(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ShopStub.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The value is "2" followed by the uid passed to signIn ("5005"); changing one without the
        // other files the order under a user the list does not show.
        c.setRequestProperty("userid", "25005");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("params={\"mobileBody\":" + body + "}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // Unlike OrdersTest's helper, an empty answer body makes next() throw
            // NoSuchElementException, which fails the test.
            return s.next();
        }
    }
}
