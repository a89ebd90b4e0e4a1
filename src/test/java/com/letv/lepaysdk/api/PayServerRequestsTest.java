/*
 * Sends the CN cashier trade request through CashierLoader and checks both the parsed trade and
 * what the pay server logged. setUp starts PayServer and stores its URL in pay.server before
 * calling selectHost, so the SDK's current URL is the local server. It also clears the server's
 * log through the /stub/reset hook. load runs the loader, and await idles the main looper until
 * the listener has stored a Result. That Result's Message carries a status in arg1 and the
 * TradeInfo in obj.
 */
package com.letv.lepaysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.letv.lepaysdk.Country;
import com.letv.lepaysdk.PayChannels;
import com.letv.lepaysdk.callback.Listener;
import com.letv.lepaysdk.callback.Result;
import com.letv.lepaysdk.model.TradeInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubs.pay.PayServer;

/**
 * The CN cashier's trade request as the pay SDK makes it (CashierLoader), against the pay server
 * stand-in that PayChannels.ApiHost is pointed at through -Dpay.server, and without a server.
 */
@RunWith(RobolectricTestRunner.class)
public class PayServerRequestsTest {
    /**
     * The loader sends this query as it is; the assertions expect its price, out_trade_no,
     * merchant_business_id and sign back.
     */
    private static final String SHOP_QUERY = "version=2.0&service=lepay.tv.api.show.cashier&merchant_business_id=77"
            + "&user_id=501&notify_url=http://shop/notify&merchant_no=M77&out_trade_no=SO1001&price=650.00"
            + "&currency=RMB&pay_expire=21600&product_id=9&product_name=TV&product_desc=TV&timestamp=1"
            + "&key_index=1&input_charset=UTF-8&ip=0.0.0.0&sign=shopsign&sign_type=MD5";

    private Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("pay.server", PayServer.start());
        PayChannels.ApiHost.selectHost(Country.CN);
        // Clearing the log here makes index 0 of log() this test's own request.
        stub("POST", "/stub/reset");
    }

    @After
    public void tearDown() {
        // Clearing the property and selecting CN again restores the current URL, so later tests do
        // not keep using this test's address.
        System.clearProperty("pay.server");
        PayChannels.ApiHost.selectHost(Country.CN);
    }

    @AfterClass
    public static void stopServer() {
        PayServer.stop();
    }

    @Test
    public void loadShowsTheShopsOrder() throws IOException {
        final List<String> calls = new ArrayList<String>();
        Message msg = load(SHOP_QUERY, calls);

        // The listener's onFinish is expected to run before onResult.
        assertEquals("onFinish", calls.get(0));
        // arg1 0 means the answer was parsed into a trade; PayServerRulesTest covers the other
        // answers.
        assertEquals(0, msg.arg1);
        TradeInfo trade = (TradeInfo) msg.obj;
        assertEquals("650.00", trade.getPrice());
        assertEquals("SO1001", trade.getCompanyOrderNo());
        assertEquals("77", trade.getMerchantBusinessId());

        JSONObject request = log().getJSONObject(0);
        assertEquals("/tv/showcashier", request.getString("path"));
        assertEquals("shopsign", request.getJSONObject("query").getString("sign"));
    }

    @Test
    public void loadWithoutAServerIsANetworkError() throws IOException {
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the request is refused and load must report -1.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        System.setProperty("pay.server", "http://127.0.0.1:" + closedPort);
        // selectHost runs again because the host URL is taken from the property only when a host
        // is chosen.
        PayChannels.ApiHost.selectHost(Country.CN);
        assertEquals(-1, load(SHOP_QUERY, new ArrayList<String>()).arg1);
    }

    private Message load(String query, final List<String> calls) {
        // A one-element array lets the anonymous listener hand its Result back, since a plain
        // local variable would have to be final.
        final Result<Message>[] result = new Result[1];
        new CashierLoader(app, "M77").load(query, new Listener<Message>() {
            @Override
            public void onResult(Result<Message> r) {
                calls.add("onResult");
                result[0] = r;
            }

            @Override
            public void onFinish() {
                calls.add("onFinish");
            }
        });
        // getData of the Result is the Message built from the server's answer.
        return await(result).getData();
    }

    /** Runs the main looper until the SDK's callback has delivered its result. */
    private static <T> Result<T> await(Result<T>[] holder) {
        // Waits up to 20 s; if no answer arrives, the assertNotNull below fails with a message
        // instead of a null dereference.
        long deadline = System.currentTimeMillis() + 20000;
        while (holder[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no answer from the pay SDK", holder[0]);
        return holder[0];
    }

    private static JSONArray log() throws IOException {
        return JSON.parseArray(stub("GET", "/stub/log"));
    }

    /** The test's own call to the stand-in's hooks. */
    private static String stub(String method, String path) throws IOException {
        // Each hook call opens its own connection, sends the given method, and reads the whole
        // body as UTF-8 in 4096-byte chunks.
        HttpURLConnection conn = (HttpURLConnection) new URL(PayServer.getUrl() + path).openConnection();
        conn.setRequestMethod(method);
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
