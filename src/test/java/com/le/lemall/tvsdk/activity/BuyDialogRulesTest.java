package com.le.lemall.tvsdk.activity;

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

import stubs.shop.ShopStub;

/** The buy dialog's rules for a rush sale: buying only while it is open, a count-down before. */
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
        ShopStub.reset();
        UserBean user = new UserBean();
        user.sso_tk = "tk77";
        user.bean = new UserBean.InfoBean();
        user.bean.uid = "77";
        LoginSdk.setLoginUser(user);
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
}
