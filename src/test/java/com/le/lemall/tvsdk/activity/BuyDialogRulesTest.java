package com.le.lemall.tvsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.le.lemall.tv.TvHost;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.UserBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.shop.ShopStub;

/** The buy dialog's rules: the count within the product's limits; a rush sells only while it is open, with a count-down before. */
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
        BrowseJobsTest.signInUser77();
        host = new TvHost();
    }

    private void openBuyDialog(Intent intent) {
        host.launch(ProductDetailsActivity.class, intent);
        assertTrue(host.waitFor(() -> host.texts().contains("按确认键购买，按下键查看详情"), 5000));
        host.press("ENTER");
    }

    @Test
    public void rushSaleBuysOnlyWhileOpen() {
        // an open rush: one button, "rush now", and no cart
        openBuyDialog(new Intent().putExtra("productId", "P1003").putExtra("rushId", "R01"));
        assertTrue(host.texts().contains("立即抢购"));
        assertTrue(!host.texts().contains("加入购物车") && !host.texts().contains("立即购买"));
        host.press("BACK", "BACK");
        // a rush not yet started: the count-down instead of any buy button
        openBuyDialog(new Intent().putExtra("productId", "P1010").putExtra("rushId", "R02"));
        assertTrue(host.texts().contains("抢购"));
        assertTrue(!host.texts().contains("立即抢购") && !host.texts().contains("立即购买"));
    }

    @Test
    public void countStaysWithinTheLimits() throws Exception {
        openBuyDialog(new Intent().putExtra("productId", "P1002")); // at most 5
        host.press("UP", "RIGHT", "RIGHT", "RIGHT", "RIGHT");
        assertEquals("5", host.texts().get(host.texts().indexOf("数量") + 1));
        host.press("RIGHT");
        assertEquals("5", host.texts().get(host.texts().indexOf("数量") + 1));
        assertEquals("购买不能超过5件", ShadowToast.getTextOfLatestToast());
        host.press("LEFT", "LEFT", "LEFT", "LEFT", "LEFT");
        assertEquals("1", host.texts().get(host.texts().indexOf("数量") + 1));
        host.press("RIGHT", "DOWN", "RIGHT", "ENTER");
        assertTrue(host.waitFor(() -> host.texts().contains("商品已加入购物车"), 5000));
        assertTrue(BrowseJobsTest.standInCart().matches("(?s).*\"pid\":\"P1002A\".*\"purchaseCount\":\"2\".*"));
    }
}
