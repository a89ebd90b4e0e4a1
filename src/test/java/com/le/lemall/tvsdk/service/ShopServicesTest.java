/*
 * Calls the app's services directly against the shop stub, one call group per test.
 * ShopTestSupport sets up an activity and waits for each listener's result. The static addCart and
 * viewCart builders create request bodies that ShopRulesTest also imports.
 */
package com.le.lemall.tvsdk.service;

import static com.le.lemall.tvsdk.ShopTestSupport.call;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.le.lemall.tv.entity.CategoryEntity;
import com.le.lemall.tv.entity.request.RequestCategoryItem;
import com.le.lemall.tv.entity.response.CategoryItemEntity;
import com.le.lemall.tv.entity.response.CategoryResponseEntity;
import com.le.lemall.tv.service.CategoryService;
import com.le.lemall.tvsdk.ShopTestSupport;
import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.request.RequestAddCart;
import com.le.lemall.tvsdk.entity.request.RequestViewCart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One call group a test, through the app's own services, against the stand-in shop server. */
@RunWith(RobolectricTestRunner.class)
public class ShopServicesTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = ShopTestSupport.setUp();
    }

    @Test
    public void categoriesLoadAndPage() throws Exception {
        // getListV2 answers with a generic ResultModel, whose result is parsed a second time as
        // CategoryResponseEntity; the first category lists 16 products.
        ResultModel model = call(l -> new CategoryService().getListV2(LoadingParam.getNotShowParam(activity), l)).value();
        CategoryResponseEntity categories = JSON.parseObject(model.result.toString(), CategoryResponseEntity.class);
        CategoryEntity all = categories.categoryList.get(0);
        assertEquals(16, all.productList.size());
        final RequestCategoryItem request = new RequestCategoryItem();
        request.setCategoryId(all.categoryId);
        request.setCategoryIdType("1");
        // Page 2 of that first category holds 6 products starting at P1017, which fits pages of 10
        // for 16 products.
        request.setPageNum("2");
        request.setSource("6");
        CategoryItemEntity page = call(l -> new CategoryService().getCategoryItem(LoadingParam.getNotShowParam(activity), request, l)).value();
        assertEquals(6, page.getProductList().size());
        assertEquals("P1017", page.getProductList().get(0).getProductId());
    }

    // ---------------------------------------------------------------- helpers shared with ShopRulesTest

    static RequestAddCart addCart(String pids) {
        // Builds the add-to-cart body with purchase type "1", cpsid "cps1" and rs "9", for
        // whatever product ids are given.
        RequestAddCart request = new RequestAddCart();
        request.setPids(pids);
        request.setPurType("1");
        request.setCpsid("cps1");
        request.setRs("9");
        return request;
    }

    static RequestViewCart viewCart() {
        // Builds the cart-view body for arrival id "2384" with toPay and needInvoice both "0".
        RequestViewCart request = new RequestViewCart();
        request.setArrivalId("2384");
        request.setToPay("0");
        request.setNeedInvoice("0");
        return request;
    }
}
