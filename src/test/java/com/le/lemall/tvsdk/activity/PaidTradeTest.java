package com.le.lemall.tvsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.le.lemall.tv.TvHost;
import com.letv.lepaysdk.LePayManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.pay.PayServer;

/** A trade marked paid through the stand-in pay server's test call: the result reaches the shop app and its order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi", shadows = TvHost.NoTouchResources.class)
public class PaidTradeTest {

    @BeforeClass
    public static void standIns() throws Exception {
        TvHost.startStandIns();
    }

    @Test
    public void paidTradeReachesTheShop() throws Exception {
        TvHost host = CashierScreenTest.openCashier();
        Activity cashier = host.resumed();
        // The intent extra is the key to both the trade manager and the trade, and the trade holds
        // the pay server's order number.
        String key = cashier.getIntent().getStringExtra("lepay_context");
        String lepayOrderNo = LePayManager.getInstance().getTradeManager(key).getTrade(key).getLepayOrderNo();
        assertEquals(200, CheckoutScreenTest.post(PayServer.getUrl() + "/stub/paid?lepay_order_no=" + lepayOrderNo));
        // the cashier's next poll sees it paid; PayUtils then shows the result and the order list
        assertTrue(host.waitFor(() -> host.resumed() instanceof OrderListActivity, 15000));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // the pay server told the shop at the trade's notify_url: the order is paid there too
        assertTrue(host.texts().toString(), host.waitFor(() -> host.texts().contains("待发货"), 5000));
        // The order is no longer listed as awaiting payment.
        assertFalse(host.texts().contains("待支付"));
    }
}
