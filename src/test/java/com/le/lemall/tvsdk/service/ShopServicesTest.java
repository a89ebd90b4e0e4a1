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
import com.le.lemall.tvsdk.entity.AddressEntity;
import com.le.lemall.tvsdk.entity.FreightMoneyEntity;
import com.le.lemall.tvsdk.entity.HotDataEntity;
import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.ProductDetailsEntity;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.request.RequestAddCart;
import com.le.lemall.tvsdk.entity.request.RequestFreightMoney;
import com.le.lemall.tvsdk.entity.request.RequestProductDetail;
import com.le.lemall.tvsdk.entity.request.RequestViewCart;
import com.le.lemall.tvsdk.entity.response.AddressResponseEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;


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
        ResultModel model = call(l -> new CategoryService().getListV2(LoadingParam.getNotShowParam(activity), l)).value();
        CategoryResponseEntity categories = JSON.parseObject(model.result.toString(), CategoryResponseEntity.class);
        CategoryEntity all = categories.categoryList.get(0);
        assertEquals(16, all.productList.size());
        final RequestCategoryItem request = new RequestCategoryItem();
        request.setCategoryId(all.categoryId);
        request.setCategoryIdType("1");
        request.setPageNum("2");
        request.setSource("6");
        CategoryItemEntity page = call(l -> new CategoryService().getCategoryItem(LoadingParam.getNotShowParam(activity), request, l)).value();
        assertEquals(6, page.getProductList().size());
        assertEquals("P1017", page.getProductList().get(0).getProductId());
    }

    @Test
    public void productDetailAndSuitePrice() throws Exception {
        final ProductService service = new ProductService(activity);
        final RequestProductDetail request = new RequestProductDetail();
        request.setProNo("P2001");
        final ProductDetailsEntity detail = call(l -> service.getProductDetail(request, l)).value();
        assertEquals("2", detail.getProType());
        final List list = service.getSkuList(null, 1, detail, false, null, null);
        HotDataEntity hot = call(l -> service.getHotData(activity, detail.getProType(), list, l)).value();
        // main SKU 2899.00 with the default follows 349.00 and 19.00
        assertEquals(3267.00, Double.parseDouble(hot.getPrice()), 0.001);
        assertEquals("P2001_P2001M_P1002A_P1008A", service.getPids(detail.getProType(), list));
    }

    @Test
    public void addressesAndFreight() throws Exception {
        final AddressSelectionService service = new AddressSelectionService(activity);
        ResultModel model = call(l -> service.getList(l)).value();
        List<AddressEntity> addresses = JSON.parseObject(model.result.toString(), AddressResponseEntity.class).addressList;
        assertEquals(1, selected(addresses));
        final RequestFreightMoney request = freight(addresses.get(0), "50.00");
        FreightMoneyEntity freight = call(l -> service.getFreightMoney(request, l)).value();
        assertEquals("10.00", freight.getFreightList().get(0).getFreightPrice());
    }

    // ---------------------------------------------------------------- helpers shared with ShopRulesTest

    static RequestAddCart addCart(String pids) {
        RequestAddCart request = new RequestAddCart();
        request.setPids(pids);
        request.setPurType("1");
        request.setCpsid("cps1");
        request.setRs("9");
        return request;
    }

    static RequestViewCart viewCart() {
        RequestViewCart request = new RequestViewCart();
        request.setArrivalId("2384");
        request.setToPay("0");
        request.setNeedInvoice("0");
        return request;
    }

    static RequestFreightMoney freight(AddressEntity address, String price) {
        RequestFreightMoney request = new RequestFreightMoney();
        request.setProvinceId(address.provinceId);
        request.setCityId(address.cityId);
        request.setDistrictId(address.districtId);
        request.setNeedSpeedUp("0");
        RequestFreightMoney.ItemListBean item = new RequestFreightMoney.ItemListBean();
        item.setProductId("P1004A");
        item.setCount("1");
        item.setCountInGroup("1");
        item.setPrice(price);
        item.setIsMain("1");
        item.setIsVirtual("0");
        request.setItemList(Collections.singletonList(item));
        return request;
    }

    static int selected(List<AddressEntity> addresses) {
        int n = 0;
        for (AddressEntity a : addresses) {
            n += "1".equals(a.isSelected) ? 1 : 0;
        }
        return n;
    }

}
