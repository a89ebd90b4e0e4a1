/*
 * Checks the cart screen's rules through key presses on carts built by CartScreenTest.openCart.
 * openCart resets the shop server, adds each line through the app's cart service and launches the
 * cart screen. total and selectedCount read the total price ticker and the selected-line count
 * from the resumed screen. Each test builds its own cart, so there is no @Before.
 */
package com.le.lemall.tvsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.le.lemall.tv.TvHost;
import com.le.lemall.tvsdk.R;
import com.robinhood.ticker.TickerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The cart's rules on the screen: totals follow the selection, purchase limits, what can settle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi", shadows = TvHost.NoTouchResources.class)
public class CartRulesTest {

    @BeforeClass
    public static void standIns() throws Exception {
        TvHost.startStandIns();
    }

    private static String total(TvHost host) {
        return ((TickerView) host.resumed().findViewById(R.id.shoppingcart_total_price)).getText();
    }

    private static String selectedCount(TvHost host) {
        return ((android.widget.TextView) host.resumed().findViewById(R.id.shoppingcart_product_count)).getText().toString();
    }

    @Test
    public void totalAndCountFollowTheSelection() throws Exception {
        // Two of P1002A and one of P1008A: 399.00 × 2 + 29.00 = 827.00, from two selected lines.
        TvHost host = CartScreenTest.openCart("P1002A|2", "P1008A");
        assertEquals("827.00", total(host));
        assertEquals("2", selectedCount(host));
        // OK on the first row's check box takes it out of the order
        host.press("LEFT", "ENTER");
        // Unselecting the first row removes 798.00, leaving 827.00 − 798.00 = 29.00.
        assertTrue(host.waitFor(() -> "29.00".equals(total(host)), 3000)); // the ticker rolls for 1 s
        assertEquals("1", selectedCount(host));
        // The menu's third entry, two DOWNs from the top, selects every line again, bringing back
        // 827.00 from two lines.
        host.press("MENU", "DOWN", "DOWN", "ENTER");
        assertTrue(host.waitFor(() -> "827.00".equals(total(host)), 3000));
        assertEquals("2", selectedCount(host));
    }

    @Test
    public void countStaysWithinThePurchaseLimits() throws Exception {
        // the speaker may be bought 5 at most; the cable's last one can only be deleted
        TvHost host = CartScreenTest.openCart("P1002A|5", "P1008A");
        // From the check box, three RIGHTs pass the image and minus to plus; ENTER at the limit of
        // 5 is refused and the count stays 5.
        host.press("LEFT", "RIGHT", "RIGHT", "RIGHT", "ENTER");
        assertEquals("已达到最大购买数量", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("5"));
        // DOWN to the cable's row, LEFT to its minus; pressing it at a count of 1 asks to delete
        // the line instead.
        host.press("DOWN", "LEFT", "ENTER");
        assertTrue(host.texts().toString(), host.texts().contains("确定要删除所选商品吗？"));
    }

    @Test
    public void electronicCodeDoesNotSettle() throws Exception {
        // The settle button has the focus when the cart opens, so ENTER tries to settle the
        // electronic code line.
        TvHost host = CartScreenTest.openCart("P3001A");
        host.press("ENTER");
        assertEquals(ShoppingCartActivity.class, host.resumed().getClass());
        assertEquals("所选商品暂时无法结算", ShadowToast.getTextOfLatestToast());
    }
}
