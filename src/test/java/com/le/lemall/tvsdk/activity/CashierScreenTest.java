package com.le.lemall.tvsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.le.lemall.tv.TvHost;
import com.letv.lepaysdk.activity.CashierAcitivity_tv;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import stubs.pay.PayServer;

/**
 * The pay kit's cashier reached from checkout (PayUtils), against the stand-in pay server. Each test
 * pays a new order in the same process, from a new checkout screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi", shadows = TvHost.NoTouchResources.class)
public class CashierScreenTest {

    private TvHost host;

    @BeforeClass
    public static void standIns() throws Exception {
        TvHost.startStandIns();
    }

    @Before
    public void setUp() throws Exception {
        host = openCashier();
    }

    /** From checkout, submit: the order, the shop's payment request, then the pay server's trade. */
    static TvHost openCashier() throws Exception {
        // Every call starts from a new checkout, so every test pays a new order.
        TvHost host = CheckoutScreenTest.openCheckout();
        // the submit button takes the focus once the address and freight have loaded
        assertTrue(host.waitFor(() -> host.focus() != null
                && host.focus().getId() == com.le.lemall.tvsdk.R.id.statement_submit_btn, 10000));
        // Submitting creates the order and the payment request before the cashier opens.
        host.press("ENTER");
        // If the cashier does not open, the message shows the screen reached and its texts.
        assertTrue(host.resumed() + " " + host.texts(), host.waitFor(() -> host.resumed() instanceof CashierAcitivity_tv, 10000));
        return host;
    }

    @Test
    public void payModeChosenStaysUnpaid() throws Exception {
        assertTrue(host.texts().contains("免密支付"));
        // the pane beside the list follows the mode: scan to pay, Huabei plans, phone bill
        host.press("DOWN");
        assertTrue(host.texts().toString(), host.texts().contains("请使用微信扫码支付"));
        host.press("DOWN", "DOWN");
        // Two more DOWNs reach the Huabei pane, which shows the plan's total.
        assertTrue(host.texts().contains("共计 ￥846.02"));
        host.press("DOWN");
        assertTrue(host.texts().contains("下一步"));
        host.press("UP");
        // two polls of the order status: the stand-in answers unpaid, the cashier stays
        host.waitFor(() -> false, 7000);
        assertEquals(CashierAcitivity_tv.class, host.resumed().getClass());
        assertTrue(log(), log().contains("/tv/queryorder"));
    }

    private static String log() throws Exception {
        return new String(CheckoutScreenTest.get(PayServer.getUrl() + "/stub/log"), StandardCharsets.UTF_8);
    }

    @Test
    public void passwordFreeTabThenPayStaysUnpaid() throws Exception {
        // Two RIGHTs reach the password-free tab and ENTER opens it.
        host.press("RIGHT", "RIGHT", "ENTER");
        assertTrue(host.texts().contains("支付宝 您已开通免密支付服务"));
        host.press("DOWN", "ENTER");
        assertTrue(host.waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(log(), log().contains("alifast"));
        assertEquals(CashierAcitivity_tv.class, host.resumed().getClass());
    }

    @Test
    public void phoneBillWithSmsCodeStaysUnpaid() throws Exception {
        // type returns the host, so key presses and typing chain. The number goes into the phone
        // bill pane before it is submitted.
        host.press("DOWN", "DOWN", "DOWN", "DOWN", "RIGHT").type("13300133000").press("DOWN", "ENTER");
        // a number paid by SMS code: the stand-in sent the code, the pane asks for it
        assertTrue(host.waitFor(() -> host.texts().contains("请输入验证码"), 5000));
        host.type("123456").press("DOWN", "ENTER");
        assertTrue(host.waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(log(), log().contains("/tv/huafei/verify"));
        assertEquals(CashierAcitivity_tv.class, host.resumed().getClass());
    }
}
