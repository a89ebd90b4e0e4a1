package com.letv.lepaysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;

import com.letv.lepaysdk.Country;
import com.letv.lepaysdk.PayChannels;
import com.letv.lepaysdk.PayConfig;
import com.letv.lepaysdk.PayStatus;
import com.letv.lepaysdk.model.TradeInfo;
import com.letv.lepaysdk.util.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Which server the SDK asks, how its answers map to results, and what a pay screen hands back. */
@RunWith(RobolectricTestRunner.class)
public class PayServerRulesTest {

    @After
    public void clearSetting() {
        System.clearProperty("pay.server");
    }

    @Test
    public void serverSettingOverridesEveryCountry() {
        PayChannels.ApiHost.selectHost(Country.HK);
        String hk = PayChannels.ApiHost.currentUrl;
        PayChannels.ApiHost.selectHost(Country.CN);
        assertFalse(hk.equals(PayChannels.ApiHost.currentUrl));

        System.setProperty("pay.server", "http://127.0.0.1:1234");
        PayChannels.ApiHost.selectHost(Country.HK);
        assertEquals("http://127.0.0.1:1234", PayChannels.ApiHost.currentUrl);
        PayChannels.ApiHost.selectHost(Country.CN);
        assertEquals("http://127.0.0.1:1234", PayChannels.ApiHost.currentUrl);
    }

    @Test
    public void cashierAnswerMapsToTradeOrError() {
        Message none = CashierLoader.parse(null);
        assertEquals(-1, none.arg1);

        Message refused = CashierLoader.parse("{\"code\":1,\"msg\":\"bad sign\"}");
        assertEquals(1, refused.arg1);
        assertEquals("bad sign", refused.getData().getString("msg"));

        Message trade = CashierLoader.parse("{\"code\":0,\"data\":{\"price\":\"99.00\",\"lepay_order_no\":\"LP1\"}}");
        assertEquals(0, trade.arg1);
        assertEquals("LP1", ((TradeInfo) trade.obj).getLepayOrderNo());

        Message textData = CashierLoader.parse("{\"code\":0,\"data\":\"{\\\"price\\\":\\\"5\\\"}\"}");
        assertEquals("5", ((TradeInfo) textData.obj).getPrice());

        assertEquals(1, CashierLoader.parse("<html>").arg1);
    }

    private static Activity payScreen(boolean showPaySuccess) {
        PayConfig config = new PayConfig();
        config.hasShowPaySuccess = showPaySuccess;
        Intent intent = new Intent().putExtra("lepay_config", config);
        return Robolectric.buildActivity(Activity.class, intent).setup().get();
    }

    @Test
    public void payStatusClosesTheScreenWithItsResult() {
        Activity failed = payScreen(true);
        new PayDialogHelper(failed, "k").showPayStatus("k", PayStatus.FAILT, "no");
        assertTrue(failed.isFinishing());
        assertEquals(PayDialogHelper.RESULT_FAILED, shadowOf(failed).getResultCode());
        assertEquals(PayStatus.FAILT, shadowOf(failed).getResultIntent().getSerializableExtra("ePayStatus"));
        assertEquals("no", shadowOf(failed).getResultIntent().getStringExtra("content"));

        Activity paid = payScreen(false);
        new PayDialogHelper(paid, "k").sendPayResult("k", PayStatus.OK, "99.00");
        assertTrue(paid.isFinishing());
        assertEquals(PayDialogHelper.RESULT_PAID, shadowOf(paid).getResultCode());
    }

    @Test
    public void paidScreenWaitsForTheSuccessPaneWhenAsked() {
        Activity paid = payScreen(true);
        new PayDialogHelper(paid, "k").sendPayResult("k", PayStatus.OK, "99.00");
        assertFalse(paid.isFinishing());

        Dialog pane = ShadowDialog.getLatestDialog();
        assertTrue(pane.isShowing());
        pane.findViewById(ResourceUtils.getViewId(paid, "positiveButton")).performClick();
        assertTrue(paid.isFinishing());
        assertEquals(PayDialogHelper.RESULT_PAID, shadowOf(paid).getResultCode());
    }
}
