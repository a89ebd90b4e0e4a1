package com.le.lemall.tvsdk.service;

import static com.le.lemall.tvsdk.ShopTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.le.lemall.tv.entity.CategoryEntity;
import com.le.lemall.tv.entity.request.RequestCategoryItem;
import com.le.lemall.tv.entity.response.CategoryItemEntity;
import com.le.lemall.tv.entity.response.CategoryResponseEntity;
import com.le.lemall.tv.service.CategoryService;
import com.le.lemall.tvsdk.ShopTestSupport;
import com.le.lemall.tvsdk.entity.AddressEntity;
import com.le.lemall.tvsdk.entity.FreightMoneyEntity;
import com.le.lemall.tvsdk.entity.HomeEntity;
import com.le.lemall.tvsdk.entity.HotDataEntity;
import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.OrderListEntity;
import com.le.lemall.tvsdk.entity.ProductDetailsEntity;
import com.le.lemall.tvsdk.entity.QrCodeEntity;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.request.RequestAddCart;
import com.le.lemall.tvsdk.entity.request.RequestFreightMoney;
import com.le.lemall.tvsdk.entity.request.RequestGenerateOrder;
import com.le.lemall.tvsdk.entity.request.RequestHomeEntity;
import com.le.lemall.tvsdk.entity.request.RequestOrderCancel;
import com.le.lemall.tvsdk.entity.request.RequestOrderDetail;
import com.le.lemall.tvsdk.entity.request.RequestOrderList;
import com.le.lemall.tvsdk.entity.request.RequestProductDetail;
import com.le.lemall.tvsdk.entity.request.RequestQrCodeLink;
import com.le.lemall.tvsdk.entity.request.RequestViewCart;
import com.le.lemall.tvsdk.entity.response.AddressResponseEntity;
import com.le.lemall.tvsdk.entity.response.OrderListResponseEntity;
import com.le.lemall.tvsdk.entity.response.ShoppingCartEntity;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import stubs.shop.ShopStub;

/** One call group a test, through the app's own services, against the stand-in shop server. */
@RunWith(RobolectricTestRunner.class)
public class ShopServicesTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = ShopTestSupport.setUp();
    }

    @Test
    public void homeLoadsTheTilesOfItsPosition() throws Exception {
        final RequestHomeEntity request = new RequestHomeEntity();
        request.setAdvPosition("TV_AD1");
        HomeEntity home = call(l -> new HomeService().getHomeData(activity, request, l)).value();
        assertEquals(7, home.getAdvList().size());
        assertEquals("video", home.getAdvList().get(2).getMediaType());
        assertEquals("10", home.getAdvList().get(6).getAdType());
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
    public void cartAddViewAndCount() throws Exception {
        final ShoppingCartService service = new ShoppingCartService(activity);
        call(l -> service.addCart(activity, addCart("P1002A|2"), l)).value();
        ShoppingCartEntity cart = call(l -> service.viewCart(viewCart(), l)).value();
        assertEquals(1, cart.getItemCount());
        assertEquals("798.00", cart.getSumPrice());
        assertEquals(Integer.valueOf(1), call(l -> service.getItemCount(l)).value());
    }

    @Test
    public void orderIsPlacedListedAndCancelled() throws Exception {
        final ShoppingCartService cart = new ShoppingCartService(activity);
        call(l -> cart.addCart(activity, addCart("P1002A"), l)).value();
        final RequestGenerateOrder request = order("399.00");
        JSONObject placed = call(l -> new GenerateOrderService(activity).generateOrder(request, l)).value();
        final String orderId = (String) placed.get("orderId");
        ResultModel listed = call(l -> new OrderListService().getList(LoadingParam.getNotShowParam(activity),
                new RequestOrderList(1, 20, 0), l)).value();
        OrderListEntity first = JSON.parseObject(listed.result.toString(), OrderListResponseEntity.class).orderList.get(0);
        assertEquals(orderId, first.orderId);
        assertEquals("1", first.btnType);
        final OrderDetailService detail = new OrderDetailService();
        call(l -> detail.getCancelOrder(activity, new RequestOrderCancel(orderId, "1"), l)).value();
        ResultModel after = call(l -> detail.getDetail(activity, new RequestOrderDetail(orderId, "1"), l)).value();
        assertEquals("已取消", ((JSONObject) after.result).getJSONObject("orderInfo").getJSONObject("orderStatus").getString("name"));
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

    @Test
    public void qrAddressWaitsForThePhone() throws Exception {
        final QrCodeService service = new QrCodeService();
        ResultModel model = call(l -> service.getQrCode(activity, new RequestQrCodeLink(2, ""), l)).value();
        QrCodeEntity qr = JSON.parseObject(model.result.toString(), QrCodeEntity.class);
        final String uuid = qr.url.substring(qr.url.indexOf("uuid=") + 5);
        assertTrue(call(l -> service.getAddressResult(activity, uuid, l)).failed());
        post("/stub/qr/complete?uuid=" + uuid);
        call(l -> service.getAddressResult(activity, uuid, l)).value();
        ResultModel list = call(l -> new AddressSelectionService(activity).getList(l)).value();
        List<AddressEntity> addresses = JSON.parseObject(list.result.toString(), AddressResponseEntity.class).addressList;
        assertEquals(3, addresses.size());
        assertEquals("1", addresses.get(2).isSelected);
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

    static RequestGenerateOrder order(String payAmount) {
        RequestGenerateOrder request = new RequestGenerateOrder();
        request.setPayAmount(payAmount);
        request.setCpsid("cps1");
        request.setAddressId("A1");
        request.setShippingMethodId("1");
        request.setInvoiceType("1");
        request.setInvoiceTitle("个人");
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

    static void post(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ShopStub.url() + path).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
