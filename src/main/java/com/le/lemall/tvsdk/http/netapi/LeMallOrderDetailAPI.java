/*
 * Groups the Retrofit calls used around a single order: generating it, reading its detail and
 * logistics, cancelling it with a reason from the reason list, confirming delivery, paying,
 * checking arrival time, and changing its address or invoice. Each method returns an unexecuted
 * Call of raw ResponseBody, so the caller must run it with execute or enqueue and parse the JSON
 * itself. Each annotation carries a full URL, which Retrofit uses in place of any base URL. The
 * calls span order and address hosts, some over HTTPS.
 */
package com.le.lemall.tvsdk.http.netapi;

import com.le.lemall.tvsdk.entity.request.RequestArrivalInfo;
import com.le.lemall.tvsdk.entity.request.RequestDoPayment;
import com.le.lemall.tvsdk.entity.request.RequestGenerateOrder;
import com.le.lemall.tvsdk.entity.request.RequestOrderCancel;
import com.le.lemall.tvsdk.entity.request.RequestOrderConfirmDelivery;
import com.le.lemall.tvsdk.entity.request.RequestOrderDetail;
import com.le.lemall.tvsdk.entity.request.RequestOrderTracking;
import com.le.lemall.tvsdk.entity.request.RequestOrderdetailUpdateAddress;
import com.le.lemall.tvsdk.entity.request.RequestOrderdetailUpdateInvoice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The detail and logistics calls both take RequestOrderDetail, while the tracking-number call
 * takes its own RequestOrderTracking. getCancelReason and getInvoiceList send a POST with no body.
 * getArrivalInfo targets the address host although it is declared here. A Retrofit Call can be
 * executed only once, so a retry needs clone() or a fresh call from this interface.
 */
public interface LeMallOrderDetailAPI {

    /**
     * 订单详情 v4
     */
    @POST("http://order.shop.example/tv/api/query/v4/getOrderDetail.json")
    Call<ResponseBody> getDetail(@Body RequestOrderDetail requestOrderDetail);

    /**
     * 生成订单
     */
    @POST("http://order.shop.example/tv/api/insert/generateOrder.json")
    Call<ResponseBody> generateOrder(@Body RequestGenerateOrder requestGenerateOrder);

    /**
     * 取消订单
     */
    @POST("http://order.shop.example/tv/api/update/cancelOrder.json")
    Call<ResponseBody> getCancelOrder(@Body RequestOrderCancel requestOrderCancel);

    /**
     * 获取取消理由列表
     */
    @POST("http://order.shop.example/tv/api/query/getCancelOrderReason.json")
    Call<ResponseBody> getCancelReason();

    /**
     * 确认收货
     */
    @POST("http://order.shop.example/tv/api/update/confirmOrder.json")
    Call<ResponseBody> getOrderConfirmDelivery(@Body RequestOrderConfirmDelivery requestOrderConfirmDelivery);

    /**
     * 订单详情-获取物流轨迹
     */
    @POST("http://order.shop.example/tv/api/query/v2/getOrderLogictics.json")
    Call<ResponseBody> getOrderTracking(@Body RequestOrderDetail requestOrderDetail);

    /**
     * 获取发货单号
     */
    @POST("http://order.shop.example/tv/api/query/getOrderTrack.json")
    Call<ResponseBody> getTrackingData(@Body RequestOrderTracking requestOrderTracking);

    /**
     * 支付
     */
    @POST("http://order.shop.example/api/service/tv/doPayment.json")
    Call<ResponseBody> doPayment(@Body RequestDoPayment requestDoPayment);

    /**
     * 检查到货时间
     */
    @POST("http://address.shop.example/tv/api/query/getArrivalInfo.json")
    Call<ResponseBody> getArrivalInfo(@Body RequestArrivalInfo requestArrivalInfo);

    /**
     * 获取发票信息
     */
    @POST("http://order.shop.example/api/query/getInvoiceList.json")
    Call<ResponseBody> getInvoiceList();

    /**
     * 修改地址
     */
    @POST("https://order-secure.shop.example/tv/api/update/updateOrderAddress.json")
    Call<ResponseBody> updateAddress(@Body RequestOrderdetailUpdateAddress requestOrderdetailUpdateAddress);

    /**
     * 修改发票
     */
    @POST("https://order-secure.shop.example/tv/api/update/updateOrderInvoice.json")
    Call<ResponseBody> updateInvoice(@Body RequestOrderdetailUpdateInvoice requestOrderdetailUpdateInvoice);
}
