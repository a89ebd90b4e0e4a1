package com.le.lemall.tvsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.le.lemall.tv.TvHost;
import com.le.lemall.tvsdk.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.iwgang.countdownview.CountdownView;

/** The buy dialog's rules: the count within the product's limits; a rush sells at its price only while it is open, with a count-down before; a sold-out SKU is not ordered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi", shadows = TvHost.NoTouchResources.class)
public class BuyDialogRulesTest {

    private TvHost host;

    @BeforeClass
    public static void standIns() throws Exception {
        TvHost.startStandIns();
    }

    @Before
    public void signedIn() throws Exception {
        // Same empty shop and signed-in user 77 as in BrowseJobsTest.
        BrowseJobsTest.signInUser77();
        host = new TvHost();
    }

    private void openBuyDialog(Intent intent) {
        host.launch(ProductDetailsActivity.class, intent);
        assertTrue(host.waitFor(() -> host.texts().contains("按确认键购买，按下键查看详情"), 5000));
        host.settle(); // a rush's count-down thread tells its first state
        // ENTER opens the buy dialog only after the settle, so the dialog shows the rush's current
        // state.
        host.press("ENTER");
    }

    @Test
    public void rushSaleBuysOnlyWhileOpen() throws Exception {
        // an open rush: one button, "rush now", and no cart
        openBuyDialog(new Intent().putExtra("productId", "P1003").putExtra("rushId", "R01"));
        assertTrue(host.texts().contains("立即抢购") && host.texts().contains("699.00")); // the rush's price
        // An open rush offers neither of the normal buttons.
        assertTrue(!host.texts().contains("加入购物车") && !host.texts().contains("立即购买"));
        // "rush now" on the selection screen (a single product: no pid sent) puts the rush's SKU in the cart
        host.press("RIGHT", "ENTER");
        assertTrue(host.waitFor(() -> host.resumed() instanceof SelectionActivity, 5000));
        // On the selection screen, two RIGHTs reach the rush button.
        host.press("RIGHT", "RIGHT", "ENTER");
        assertTrue(host.waitFor(() -> host.resumed() instanceof ShoppingCartActivity
                && host.texts().contains("智能手表 标准版") && host.texts().contains("699.00"), 5000));
        assertTrue(BrowseJobsTest.standInCart().contains("P1003A"));
        // Backs out of the screens opened above before the next product launches.
        host.press("BACK", "BACK", "BACK");
        // a rush starting within the hour: a running count-down instead of any buy button
        openBuyDialog(new Intent().putExtra("productId", "P1010").putExtra("rushId", "R02"));
        assertTrue(host.texts().contains("抢购"));
        assertTrue(!host.texts().contains("立即抢购") && !host.texts().contains("立即购买"));
        CountdownView countdown = host.focusedWindow().findViewById(R.id.countdownview);
        long left = countdown.getRemainTime();
        // The 3590 s to 3600 s window leaves up to 10 s for loading before the check.
        assertTrue(countdown.isShown() && left > 3590_000 && left <= 3600_000);
        // A drop of at least 1000 ms within 3 s shows the count-down is running, not just shown.
        assertTrue(host.waitFor(() -> countdown.getRemainTime() <= left - 1000, 3000));
    }

    @Test
    public void countStaysWithinTheLimits() throws Exception {
        openBuyDialog(new Intent().putExtra("productId", "P1002")); // at most 5
        // UP moves to the count row. Four RIGHTs take the count from 1 to 5, the product's limit.
        host.press("UP", "RIGHT", "RIGHT", "RIGHT", "RIGHT");
        assertEquals("5", host.texts().get(host.texts().indexOf("数量") + 1));
        // A sixth RIGHT keeps 5 and toasts the limit.
        host.press("RIGHT");
        assertEquals("5", host.texts().get(host.texts().indexOf("数量") + 1));
        assertEquals("购买不能超过5件", ShadowToast.getTextOfLatestToast());
        // Five LEFTs from 5 stop at 1, which is the lower bound.
        host.press("LEFT", "LEFT", "LEFT", "LEFT", "LEFT");
        assertEquals("1", host.texts().get(host.texts().indexOf("数量") + 1));
        // RIGHT makes the count 2. DOWN and RIGHT reach 加入购物车, so the cart line must carry a count
        // of 2.
        host.press("RIGHT", "DOWN", "RIGHT", "ENTER");
        assertTrue(host.waitFor(() -> host.texts().contains("商品已加入购物车"), 5000));
        // (?s) lets .* cross line breaks. The pattern expects pid before purchaseCount in the
        // JSON.
        assertTrue(BrowseJobsTest.standInCart().matches("(?s).*\"pid\":\"P1002A\".*\"purchaseCount\":\"2\".*"));
    }

    @Test
    public void soldOutSkuIsNotOrdered() throws Exception {
        openBuyDialog(new Intent().putExtra("productId", "P1007")); // its 典藏版 is sold out
        // DOWN reaches the buttons; two RIGHTs reach 修改配置.
        host.press("DOWN", "RIGHT", "RIGHT", "ENTER");
        assertTrue(host.waitFor(() -> host.resumed() instanceof SelectionActivity && host.texts().contains("典藏版"), 5000));
        host.press("RIGHT", "DOWN", "DOWN", "ENTER"); // the second DOWN stops short of the sold-out SKU
        assertEquals(java.util.Arrays.asList("配置", "高配版"), host.texts().subList(0, 2));
        host.press("RIGHT", "ENTER");
        assertTrue(host.waitFor(() -> host.resumed() instanceof ShoppingCartActivity, 5000));
        String cart = BrowseJobsTest.standInCart();
        // Only the B SKU is ordered. C, the sold-out 典藏版, never reaches the cart.
        assertTrue(cart.contains("P1007B") && !cart.contains("P1007C"));
    }
}
