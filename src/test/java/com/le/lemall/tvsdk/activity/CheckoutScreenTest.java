/*
 * Drives the checkout screen with remote-control key presses under Robolectric, starting from a
 * two-line cart that CartScreenTest opens. openCheckout is the shared entry point that the cashier
 * tests build on. phone completes a QR hand-off: it reads the QrCodeActivity's private uuid and
 * posts it to the shop stub, then waits for the screen to go away. post and get are plain HTTP
 * helpers that CashierScreenTest and PaidTradeTest also use. startStandIns must run once before
 * any test.
 */
package com.le.lemall.tvsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.le.lemall.tv.TvHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import stubs.shop.ShopStub;

/** Checkout driven with keys: the address book, the QR hand-off to the phone, the order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi", shadows = TvHost.NoTouchResources.class)
public class CheckoutScreenTest {

    @BeforeClass
    public static void standIns() throws Exception {
        TvHost.startStandIns();
    }

    /** The phone's part of the QR hand-off: it reads the code's session and the stand-in completes it. */
    static void phone(TvHost host) throws Exception {
        assertEquals(QrCodeActivity.class, host.resumed().getClass());
        // uuid is a private field, so it is read by reflection from the resumed activity; renaming
        // the field makes getDeclaredField throw NoSuchFieldException.
        Field f = QrCodeActivity.class.getDeclaredField("uuid");
        f.setAccessible(true);
        post(ShopStub.url() + "/stub/qr/complete?uuid=" + f.get(host.resumed()));
        // the screen polls every few seconds, then hands the result back
        assertTrue(host.waitFor(() -> !(host.resumed() instanceof QrCodeActivity), 20000));
    }

    static int post(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Closing the output stream without writing sends a POST with an empty body;
        // getResponseCode then runs the exchange and returns the status, such as the 200
        // PaidTradeTest expects, without reading the body.
        c.getOutputStream().close();
        return c.getResponseCode();
    }

    static byte[] get(String url) throws Exception {
        try (java.io.InputStream in = new URL(url).openStream()) {
            // Reads the whole body into memory; try-with-resources closes the stream even when the
            // read fails.
            return in.readAllBytes();
        }
    }

    /** From a cart of two lines to the checkout screen; the submit button has the focus. */
    static TvHost openCheckout() throws Exception {
        TvHost host = CartScreenTest.openCart("P1002A|2", "P1008A");
        host.press("RIGHT", "ENTER");
        // The key presses must leave StatementActivity resumed by the time they return, since this
        // check does not wait.
        assertEquals(StatementActivity.class, host.resumed().getClass());
        return host;
    }

    @Test
    public void checkoutWithAChosenAddressAndInvoice() throws Exception {
        TvHost host = openCheckout();
        assertTrue(host.texts().contains("张三"));
        // Three UPs from the submit button reach the address row; ENTER opens
        // AddressSelectionActivity, and picking the next address brings the screen back showing
        // the second name.
        host.press("UP", "UP", "UP", "ENTER");
        assertEquals(AddressSelectionActivity.class, host.resumed().getClass());
        host.press("RIGHT", "ENTER");
        assertEquals(StatementActivity.class, host.resumed().getClass());
        assertTrue(host.texts().contains("李四"));
        // Two UPs reach the row whose edit goes through the phone hand-off; the long company title
        // comes back cut short with an ellipsis.
        host.press("UP", "UP", "ENTER");
        phone(host);
        assertTrue(host.texts().toString(), host.texts().contains("单位(示例科技有限...)"));
        host.press("DOWN", "DOWN", "ENTER");
        assertTrue(host.waitFor(() -> host.resumed().getClass().getName().endsWith("CashierAcitivity_tv"), 10000));
        assertTrue(host.texts().contains("￥ 827.00"));
    }

    @Test
    public void addressAddedOnThePhone() throws Exception {
        // Puts the shop stub back in its starting state so addresses added by earlier tests in
        // this process don't change what the book lists.
        ShopStub.reset();
        TvHost host = new TvHost();
        host.launch(AddressSelectionActivity.class);
        assertTrue(host.texts().contains("新增收货地址"));
        host.press("RIGHT", "RIGHT", "ENTER");
        phone(host);
        assertEquals(AddressSelectionActivity.class, host.resumed().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("王五"));
        assertTrue(host.texts().contains("李四"));
    }
}
