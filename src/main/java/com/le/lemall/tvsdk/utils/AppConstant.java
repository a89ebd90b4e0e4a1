/*
 * Shared constants: the service URLs for home, product, cart, address, order, invoice and payment
 * calls, plus key strings, page flags, error types, pay-origin flags and request codes. Interface
 * fields are implicitly public, static and final, and these String and int values are compile-time
 * constants that are copied into the code that uses them. Several URLs are built by joining
 * HOST_ADDRESS or HOST_ORDER with a path, so changing a host moves every endpoint built from it.
 */
package com.le.lemall.tvsdk.utils;

/**
 * @desc 类描述：用于设置项目的常量
 */
public   interface AppConstant {

    /**
     * 首页内容列表接口
     */
    String INDEX_HOME = "http://mhome.api.shop.example/tv/api/query/getAdv.json";

    /**
     * 产品详情
     */
    String GET_PRO_DETAILS = "http://mproduct.api.shop.example/tv/api/query/v2/getProDetail.json";

    /**
     * 添加普通商品进购物车
     */
    String ADD_CART = "http://mcart.api.shop.example/tv/api/insert/addCart.json";
    /**
     * 添加活动商品进购物车
     */
    String ADD_ACT_CART = "http://g.api.shop.example/v4/api/web/rush.json";
    /**获取购物车内的商品总数*/
    String GET_ITEM_COUNT  = "http://mcart.api.shop.example/tv/api/query/getItemCount.json";
    /**
     * Uses the same cart host and /tv/api/query path as GET_ITEM_COUNT; VIEW_BUY_NOW_CART is the
     * quick-buy counterpart.
     */
    String VIEW_CART  = "http://mcart.api.shop.example/tv/api/query/viewCart.json";
    /**更改购物车内的商品数据*/
    String UPDATE_CART_ITEM = "http://mcart.api.shop.example/tv/api/update/updateCartItem.json";
    /**更改购物车内的商品<b>选中</b>状态*/
    String UPDATE_ITEM_STATUS = "http://mcart.api.shop.example/tv/api/update/updateItemStatus.json";
    /**删除购物车内的商品*/
    String DELETE_CART_ITEM = "http://mcart.api.shop.example/tv/api/delete/deleteCartItem.json";
    /**立即购买加入购物车*/
    String BUY_NOW_ADD_CART = "http://mcart.api.shop.example/tv/api/insert/quickAddCart.json";
    /**查看购物车内的商品列表*/
    String VIEW_BUY_NOW_CART = "http://mcart.api.shop.example/tv/api/query/quickViewCart.json";

    String IMAGE_SHOPPINGCART = "image_shoppingcart";
    String IMAGE_PRODUCTSKUDEFAULT = "image_productskudefault";
    String IMAGE_PRODUCTDETAILS = "image_productdetails";

    String IMAGE_PISITION = "imagePosition";
    String HOT_PRICE = "hotPrice";

    /**
     * Compared by value, PAGE_FLAG_ORDERTAIL is the text "PAGE_FLAG_ORDERDETAIL", so use the
     * constant and not its name.
     */
    String PAGE_FLAG_SHOPPINGCART = "PAGE_FLAG_SHOPPINGCART";
    String PAGE_FLAG_PRODUCTDETAIL = "PAGE_FLAG_PRODUCTDETAIL";
    String PAGE_FLAG_ORDERLIST = "PAGE_FLAG_ORDERLIST";
    String PAGE_FLAG_ORDERTAIL = "PAGE_FLAG_ORDERDETAIL";

    String RS = "9";
    String UID = "uid";
    String CPSID = "cpsId";
    /**
     * PRODUCT_ID and VIDEO_ID hold the same text, "productId", so wherever they serve as keys they
     * refer to the same entry.
     */
    String PRODUCT_ID="productId";
    String VIDEO_ID  = "productId";
    String PRODUCT_RUSHID="rushId";


    /**
     * 地址接口
     */
     String HOST_ADDRESS = "http://maddress.api.shop.example/tv";

    /**
     * 下单接口
     */
    String GENERTATE_ORDER = "http://morder.api.shop.example/tv/api/insert/generateOrder.json";
    /**
     * 地址列表接口
     */
    String ADRESS_LIST = HOST_ADDRESS + "/api/query/getAddressList.json";
    String GET_ARRIVALINFO = HOST_ADDRESS + "/api/query/getArrivalInfo.json";
    String FREIGHT_MONEY = HOST_ADDRESS + "/api/query/getFreightMoney.json";
    /**
     * 获取二维码内容
     */
    String QRCODE_GET_LINK = HOST_ADDRESS + "/api/query/getQRcode.json";
    /**
     * 获取扫码地址结果
     */
    String QRCODE_ADDRESS_RESULT = HOST_ADDRESS + "/api/query/getModifyResult.json";
    /**
     * 获取扫码发票结果
     */
    String QRCODE_INVOICE_RESULT = HOST_ADDRESS + "/api/query/getInvoiceResult.json";

    /**
     * Has no trailing slash, while IMAGE_URID ends with "/", so paths joined to each need
     * different leading separators.
     */
    String IMAGE_URI = "http://img3.media.example";

    String  IMAGE_MIDDLE  = "middle";

    String  IMAGE_LARGE = "large";

    String IMAGE_SMALL = "small";

    String IMAGE_URID = "http://img2.media.example/data/";

    /**
     * Uses https and a hyphenated host, unlike the http endpoints on dotted hosts above.
     */
    String GET_PRO_RUSHINFO = "https://mactivity-api.shop.example/tv/api/query/getRushInfo.json";

    String HOST_ORDER = "http://morder.api.shop.example/tv";

    /**
     * 支付回调用的appVersion
     */
    String PAYMENT_APP_VERSION = "ANDROID_03";
    /**
     * 未知原因错误
     */
    int LEMALLSDKNET_TYPE_ERROR_NET = 1;
    /**
     * 服务器错误
     */
    int LEMALLSDKNET_TYPE_ERROR_SERVER = 2;
    /**
     * 数据解析错误
     */
    int LEMALLSDKNET_TYPE_ERROR_DATA = 3;


    /**
     * 订单列表接口
     */
    String ORDER_LIST_V2 = HOST_ORDER + "/api/query/v2/getOrderList.json";
    /**
     * 订单详情接口
     */
    String ORDER_DETAIL_V4 = HOST_ORDER + "/api/query/v4/getOrderDetail.json";
    /**
     * 订单追踪接口
     */
    String ORDER_TRACK = HOST_ORDER + "/api/query/getOrderTrack.json";
    /**
     * 查询发票列表接口
     */
    String GET_INVOICE_LIST = "http://morder.api.shop.example/api/query/getInvoiceList.json";
    /**
     * 查询订单的物流信息列表
     */
    String ORDER_TRACKING = HOST_ORDER + "/api/query/v2/getOrderLogictics.json";
    String ORDER_WAY = "32";
    /**
     * 调用web进入收银台接口
     */
    String DO_PAYMENT = "http://morder.api.shop.example/api/service/tv/doPayment.json";

    /**
     * 订单详情修改订单地址接口
     */
    String ORDERDETAIL_UPDATE_ADDRESS_URL = "https://morder-api.shop.example/tv/api/update/updateOrderAddress.json";
    /**
     * 订单详情修改发票信息
     */
    String ORDERDETAIL_UPDATE_INVOICE_URL = "https://morder-api.shop.example/tv/api/update/updateOrderInvoice.json";
    /**
     * 取消订单
     */
    String ORDER_CANCEL = HOST_ORDER + "/api/update/cancelOrder.json";
    /**
     * 获得订单取消的原因
     */
    String ORDER_CANCEL_REASON = HOST_ORDER + "/api/query/getCancelOrderReason.json";
    /**
     * 确认收货
     */
    String ORDER_CONFIRM_DELIVERY = HOST_ORDER + "/api/update/confirmOrder.json";
    /**
     * 收银台标识
     */
    int PAY_FROM_STATEMENT = 0;
    /**
     * 订单列表标识
     */
    int PAY_FROM_ORDERLIST = 1;
    /**
     * 订单详情标识
     */
    int PAY_FROM_ORDERDETAIL = 2;
    /**
     * 地址列表请求码
     */
    int REQUEST_STATEMENT_ADDRESS_LIST_CODE = 10001;
    /**
     * 发票列表请求码
     */
    int REQUEST_STATEMENT_INVOICE_CODE = 10002;
    /**
     * 修改订单地址请求码
     */
    int REQUEST_ORDERDETAIL_UPDATE_ADDRESS = 10003;
    /**
     * 修改订单发票请求码
     */
    int REQUEST_ORDERDETAIL_UPDATE_INVOICE = 10004;

    String ARRIVAL_ID = "2384";

    String GET_HOT_DATA = "http://mproduct.api.shop.example/tv/api/query/getHotData.json";


}
