package com.letv.lepaysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.le.lemall.tv.TvHost;
import com.letv.lepaysdk.Country;
import com.letv.lepaysdk.LePaySdk;
import com.letv.lepaysdk.PayConfig;
import com.letv.lepaysdk.PayStatus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay kit's other ways in, as a host app calls them (the shop itself pays in CN only): the HK
 * and US cashiers, and the entry screen that another app starts. Against the stand-in pay server;
 * nothing gets paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi", shadows = TvHost.NoTouchResources.class)
public class PayRegionsTest {

    /** A host app's trade query, signed by its server (the stand-in checks no sign). */
    private static final String TRADE = "version=2.0&service=lepay.tv.api.show.cashier&merchant_business_id=78"
            + "&user_id=1001&notify_url=http://127.0.0.1/notify&merchant_no=M%d&out_trade_no=O%<d&price=%s"
            + "&currency=%s&pay_expire=21600&product_id=1&product_name=Phone&product_desc=A+phone"
            + "&timestamp=1700000000&key_index=1&input_charset=UTF-8&ip=127.0.0.1&sign=s&sign_type=MD5&user_name=ann";

    /**
     * Statuses passed to the pay callback. Every test expects none, so opening or leaving a
     * cashier must not report through it.
     */
    private final List<PayStatus> results = new ArrayList<>();

    @BeforeClass
    public static void standIns() throws Exception {
        // The servers are started once for the whole class.
        TvHost.startStandIns();
    }

    /** A host app's screen pays a trade through the kit with the region's config. */
    private TvHost pay(Country country, String trade) {
        TvHost host = new TvHost();
        Activity caller = host.launch(Activity.class);
        PayConfig config = new PayConfig();
        // The config's country decides which cashier opens.
        config.eLePayCountry = country;
        LePaySdk.setConfig(caller, config);
        LePaySdk.pay(caller, trade, (status, message) -> results.add(status));
        return host;
    }

    @Test
    public void hongKongCardListThenPayPal() {
        // Trade 1 gives merchant_no M1 and, through %<d, out_trade_no O1. The price and currency
        // are filled after them.
        TvHost host = pay(Country.HK, String.format(TRADE, 1, "99.00", "HKD"));
        // Waits up to 10 s for the HK cashier to be the resumed screen.
        assertTrue(host.waitFor(() -> host.resumed() instanceof HKPayActivity, 10000));
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("HKD99.00", "借记卡", "**** 1111")));
        Activity cards = host.resumed();
        // the first row is the saved PayPal account: its page opens from the list's fragment
        host.press("ENTER");
        // A new HKPayActivity must be resumed, not the card list.
        assertTrue(host.resumed() instanceof HKPayActivity && host.resumed() != cards);
        assertTrue(host.texts().toString(), host.texts().contains("PayPal账号：user@example.com"));
        assertEquals(List.of(), results);
    }

    @Test
    public void unitedStatesCardList() {
        TvHost host = pay(Country.US, String.format(TRADE, 2, "9.99", "USD"));
        assertTrue(host.waitFor(() -> host.resumed() instanceof USPayActivity, 10000));
        // The US price is shown with +tax after it.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("USD9.99+tax", "**** 1111", "Add a New Card")));
        assertEquals(List.of(), results);
    }

    @Test
    public void entryScreenOpensTheCashierAndHandsBackItsResult() {
        TvHost host = new TvHost();
        // The trade goes in the lepayinfo extra, as another app would pass it.
        Activity entry = host.launch(LePayEntryActivity.class,
                new Intent().putExtra("lepayinfo", String.format(TRADE, 3, "99.00", "CNY")));
        // the cashier loads the trade itself (multi-task mode)
        assertTrue(host.waitFor(() -> host.resumed() instanceof CashierAcitivity_tv && host.texts().contains("O3"), 10000));
        assertTrue(host.texts().contains("免密支付"));
        // BACK then ENTER must end in a cancel: the entry screen finishes and hands back
        // ePayStatus CANCEL.
        host.press("BACK", "ENTER");
        assertTrue(entry.isFinishing());
        assertEquals("CANCEL", Shadows.shadowOf(entry).getResultIntent().getStringExtra("ePayStatus"));
    }
}
