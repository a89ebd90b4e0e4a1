/*
 * Starts ControllerActivity as another app would, with action "com.le.lemall.tv" and type, from
 * and value extras, and checks which shop screen it opens for types 1, 2 and 3. Each test makes
 * its own TvHost after the class-level setup has started the local servers.
 */
package com.le.lemall.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.le.lemall.tv.TvHost;
import com.le.lemall.tvsdk.activity.OrderListActivity;
import com.le.lemall.tvsdk.activity.ProductDetailsActivity;
import com.le.lemall.tvsdk.activity.ShoppingCartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Another app opens the shop's screens through the outside entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi")
public class ControllerTest {

    @BeforeClass
    public static void standIns() throws Exception {
        TvHost.startStandIns();
    }

    private TvHost open(int type, String value) {
        TvHost host = new TvHost();
        // launch settles the app, so by the time it returns, any screen ControllerActivity started
        // is already the resumed one.
        host.launch(ControllerActivity.class, new Intent("com.le.lemall.tv")
                .putExtra("type", type).putExtra("from", "launcher").putExtra("value", value));
        return host;
    }

    @Test
    public void productPage() {
        // For type 1 the value is JSON, and its cpsId must reach the product screen's intent. The
        // text 399.00 must then appear within 5 seconds while the host keeps settling.
        TvHost host = open(1, "{\"productId\":\"P1002\",\"cpsId\":\"c1\"}");
        assertEquals(ProductDetailsActivity.class, host.resumed().getClass());
        assertEquals("c1", host.resumed().getIntent().getStringExtra("cpsId"));
        assertTrue(host.waitFor(() -> host.texts().contains("399.00"), 5000));
    }

    @Test
    public void cart() {
        assertEquals(ShoppingCartActivity.class, open(2, "cart").resumed().getClass());
    }

    @Test
    public void orderList() {
        assertEquals(OrderListActivity.class, open(3, "orders").resumed().getClass());
    }
}
