/*
 * Exercises the order screens of a signed-in user. signIn logs in through LoginSdk before each
 * test and keeps the uid. placeOrder and shipped then create orders directly on the shop stub over
 * HTTP, and each test opens OrderListActivity and OrderDetailActivity and moves through them with
 * key presses. shop sends every request the way the app does: a params={"mobileBody":...} form
 * body and a userid header built from the uid, so the orders belong to the user the screens show.
 * An order only moves past awaiting payment through the stub's own calls, a pay notify followed by
 * an advance.
 */
package com.le.lemall.tvsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.le.lemall.tv.TvHost;
import com.le.lemall.tvsdk.R;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.Callback;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;

import stubs.shop.ShopStub;

/** The orders of a signed-in user: listed, opened, cancelled with a reason, readdressed, delivered, tracked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi")
public class OrdersTest {

    private TvHost host;
    private String uid;

    @BeforeClass
    public static void standIns() throws Exception {
        TvHost.startStandIns();
    }

    @Before
    public void signIn() throws Exception {
        ShopStub.reset();
        host = new TvHost();
        // A one-slot array lets the anonymous callback hand the user back, because captured locals
        // must be effectively final; waitFor polls until the slot is set or 5 seconds pass.
        final UserBean[] user = new UserBean[1];
        LoginSdk.login(TvHost.USER, TvHost.PASSWORD, null, null, new Callback<UserBean>() {
            public void onSuccess(UserBean bean) { user[0] = bean; }
            public void onFailure(Throwable e) { throw new AssertionError(e); }
        });
        assertTrue(host.waitFor(() -> user[0] != null, 5000));
        // The user is registered with LoginSdk for the screens, and its uid is what shop puts into
        // the userid header.
        LoginSdk.setLoginUser(user[0]);
        uid = user[0].bean.uid;
    }

    /** Places an order of one product as the checkout does, on the stand-in. */
    private String placeOrder(String pid, String amount) throws Exception {
        // The product must be in the cart before generateOrder is called, as in checkout; the new
        // order's id comes back under result.orderId.
        shop("/tv/api/insert/addCart.json", "{\"pids\":\"" + pid + "\",\"purType\":\"1\",\"cpsid\":\"\",\"rs\":\"9\"}");
        JSONObject order = JSONObject.parseObject(shop("/tv/api/insert/generateOrder.json",
                "{\"payAmount\":\"" + amount + "\",\"cpsid\":\"\",\"addressId\":\"A1\",\"shippingMethodId\":\"1\","
                        + "\"invoiceType\":\"1\",\"invoiceTitle\":\"个人\"}"));
        return order.getJSONObject("result").getString("orderId");
    }

    private String shipped(String pid, String amount) throws Exception {
        String orderId = placeOrder(pid, amount);
        // Reports the trade paid, then advances the order so the list shows it as shipped (已发货),
        // which confirmDelivery and tracking rely on.
        shop("/stub/payNotify?out_trade_no=" + orderId + "&status=ok", "{}");
        shop("/stub/order/advance?orderId=" + orderId, "{}");
        return orderId;
    }

    private String shop(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ShopStub.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The header is "2" followed by the uid, so uid 123 gives "2123"; BoxAccountTest builds
        // the same header for uid 5005.
        c.setRequestProperty("userid", "2" + uid);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("params={\"mobileBody\":" + body + "}").getBytes(StandardCharsets.UTF_8));
        }
        // With the \A delimiter, next() returns the whole body as one token; an empty body has no
        // token, so "" is returned instead of a NoSuchElementException.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Opens the order list and the first order. */
    private void openFirst(String state) {
        host.launch(OrderListActivity.class);
        // The list loads asynchronously, so the test waits for the state text. The detail is ready
        // once the paid-amount label (实付款) appears.
        assertTrue(host.waitFor(() -> host.texts().contains(state), 5000));
        host.press("DOWN", "ENTER");
        assertEquals(OrderDetailActivity.class, host.resumed().getClass());
        assertTrue(host.waitFor(() -> host.texts().contains("实付款"), 5000));
    }

    @Test
    public void listAndOpen() throws Exception {
        String orderId = placeOrder("P1002A", "399.00");
        host.launch(OrderListActivity.class);
        assertTrue(host.waitFor(() -> host.texts().contains("待支付"), 5000));
        // The first collected text holds the new order's id, so the order just placed is listed
        // first.
        assertTrue(host.texts().get(0).contains(orderId));
        host.press("DOWN", "ENTER");
        assertTrue(host.waitFor(() -> host.texts().contains(orderId), 5000));
        assertTrue(host.texts().containsAll(Arrays.asList("无线音箱 标准版", "399.00", "取消订单", "立即支付")));
    }

    @Test
    public void cancelWithReason() throws Exception {
        String orderId = placeOrder("P1002A", "399.00");
        openFirst("待支付");
        // the focus starts on the first product or on the pay button, as the answer and the first
        // frame come; the buttons are the bottom row
        host.press("DOWN", "DOWN");
        // Up to three LEFT presses move along the bottom row toward the cancel button; the loop
        // stops as soon as the button has focus, and the assert fails if three presses were not
        // enough.
        for (int i = 0; i < 3 && host.focus().getId() != R.id.orderdetail_tv_order_cancel; i++) host.press("LEFT");
        assertEquals(R.id.orderdetail_tv_order_cancel, host.focus().getId());
        host.press("ENTER");
        assertTrue(host.texts().containsAll(Arrays.asList("不想买了", "信息填写错误")));
        // DOWN moves from the first reason to the second, which the shop stub records as reason
        // code "2".
        host.press("DOWN", "ENTER");
        assertEquals(OrderListActivity.class, host.resumed().getClass());
        assertTrue(host.texts().contains("已取消"));
        assertEquals("2", ShopStub.cancelReason(orderId));
    }

    @Test
    public void confirmDelivery() throws Exception {
        shipped("P1002A", "399.00");
        openFirst("已发货");
        // From the product, two DOWNs reach the bottom row and RIGHT lands on the confirm-delivery
        // button.
        host.press("DOWN", "DOWN", "RIGHT");
        assertEquals(R.id.orderdetail_tv_confirm_delivery, host.focus().getId());
        host.press("ENTER");
        assertTrue(host.texts().contains("确认已收到货物吗？"));
        host.press("ENTER");
        assertEquals(OrderListActivity.class, host.resumed().getClass());
        assertTrue(host.texts().contains("已完成"));
    }

    @Test
    public void tracking() throws Exception {
        shipped("P1002A", "399.00");
        host.launch(OrderListActivity.class);
        assertTrue(host.waitFor(() -> host.texts().contains("查看物流"), 5000));
        // DOWN selects the first order, RIGHT its tracking button (查看物流), and ENTER opens the
        // tracking list.
        host.press("DOWN", "RIGHT", "ENTER");
        assertTrue(host.texts().containsAll(Arrays.asList("物流跟踪", "已揽件", "运输中", "派送中")));
        // the first entry is drawn as the current step: the newest one
        assertEquals("派送中", ((TextView) host.focus().findViewById(
                R.id.lemalltvsdk_orderdetail_tracking_item_tv_description)).getText().toString());
    }

    @Test
    public void changeAddress() throws Exception {
        placeOrder("P1002A", "399.00");
        openFirst("待支付");
        // from the bottom row of buttons up to the address row
        host.press("DOWN", "DOWN", "UP");
        assertEquals(R.id.orderdetail_rl_address, host.focus().getId());
        host.press("ENTER");
        assertEquals(AddressSelectionActivity.class, host.resumed().getClass());
        assertTrue(host.waitFor(() -> host.texts().contains("南京路 2 号"), 5000));
        // LEFT puts the focus on the first address (when none has it yet), RIGHT on the second
        host.press("LEFT", "RIGHT", "ENTER");
        assertTrue(host.texts().toString(), host.waitFor(() -> host.texts().contains("上海上海市黄浦区南京路 2 号"), 5000));
        // reopened, the order shows the address the shop kept
        openFirst("待支付");
        assertTrue(host.texts().toString(), host.texts().contains("上海上海市黄浦区南京路 2 号"));
    }
}
