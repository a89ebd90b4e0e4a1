package com.le.lemall.tvsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.le.lemall.tv.activity.ControllerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The outside entry opens each SDK page through LeMallTVSDKPlatform.openSdkPage. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPagesTest {

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.setUp();
    }

    private Intent open(int type, String value) {
        Intent intent = new Intent("com.le.lemall.tv").putExtra("type", type).putExtra("from", "test").putExtra("value", value);
        Robolectric.buildActivity(ControllerActivity.class, intent).create();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachTypeStartsItsPage() {
        Intent product = open(1, "{\"productId\":\"P1001\",\"cpsId\":\"c9\"}");
        assertEquals("com.le.lemall.tvsdk.activity.ProductDetailsActivity", product.getComponent().getClassName());
        assertEquals("P1001", product.getStringExtra("productId"));
        assertEquals("c9", product.getStringExtra("cpsId"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, product.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("com.le.lemall.tvsdk.activity.ShoppingCartActivity", open(2, "x").getComponent().getClassName());
        assertEquals("com.le.lemall.tvsdk.activity.OrderListActivity", open(3, "x").getComponent().getClassName());
    }
}
