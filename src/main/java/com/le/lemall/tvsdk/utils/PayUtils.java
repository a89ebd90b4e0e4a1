/*
 * Starts payment for an order in two steps. doPayment asks GenerateOrderService for the order's
 * trade data and, on success, hands the returned string to toPay, which configures LePaySdk and
 * opens its payment flow. The activity given to the constructor is shared by both steps as the
 * context for the request, the SDK and the toasts. The type argument passes through unchanged. In
 * the pay callback, a type of 0 sends the user back to the order list page after cancel, failure,
 * success or no network.
 */
package com.le.lemall.tvsdk.utils;

import android.widget.Toast;

import com.le.lemall.tvsdk.LeMallTVSDKPlatform;
import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.activity.BaseActivity;
import com.le.lemall.tvsdk.entity.request.RequestDoPayment;
import com.le.lemall.tvsdk.entity.response.PaymentEntity;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.service.GenerateOrderService;
import com.letv.lepaysdk.Country;
import com.letv.lepaysdk.PayStatus;
import com.letv.lepaysdk.LePay;
import com.letv.lepaysdk.LePaySdk;
import com.letv.lepaysdk.PayConfig;

/**
 * 支付相关的工具类
 */

public class PayUtils {

    /**
     * Context for the service, the payment SDK and the toasts; request errors are also shown
     * through its showToast.
     */
    private BaseActivity mActivity;

    public PayUtils(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * 支付时要的tradInfo参数
     * @param entity
     * @return
     */
    private String getTradeInfo(PaymentEntity entity) {
        PaymentEntity.PayMentResultBean tmpM = entity.getPayMentResult();
        StringBuffer tradeInfo = new StringBuffer("");
        tradeInfo.append("version").append("=").append(tmpM.getVersion());
        tradeInfo.append("&").append("service").append("=").append(tmpM.getService());
        tradeInfo.append("&").append("merchant_business_id").append("=").append(tmpM.getMerchantBusinessId());
        tradeInfo.append("&").append("user_id").append("=").append(tmpM.getUserId());
        tradeInfo.append("&").append("notify_url").append("=").append(tmpM.getNotifyUrl());
        tradeInfo.append("&").append("merchant_no").append("=").append(tmpM.getMerchantNo());
        tradeInfo.append("&").append("out_trade_no").append("=").append(tmpM.getOutTradeNo());
        tradeInfo.append("&").append("price").append("=").append(tmpM.getPrice());
        tradeInfo.append("&").append("currency").append("=").append(tmpM.getCurrency());
        tradeInfo.append("&").append("pay_expire").append("=").append(tmpM.getPayExpire());
        tradeInfo.append("&").append("product_id").append("=").append(tmpM.getProductId());
        tradeInfo.append("&").append("product_name").append("=").append(tmpM.getProductName());
        tradeInfo.append("&").append("product_desc").append("=").append(tmpM.getProductDesc());
        tradeInfo.append("&").append("timestamp").append("=").append(tmpM.getTimestamp());
        tradeInfo.append("&").append("key_index").append("=").append(tmpM.getKeyIndex());
        tradeInfo.append("&").append("input_charset").append("=").append(tmpM.getInputCharset());
        tradeInfo.append("&").append("ip").append("=").append(tmpM.getIp());
        tradeInfo.append("&").append("sign").append("=").append(tmpM.getSign());
        tradeInfo.append("&").append("sign_type").append("=").append(tmpM.getSignType());
        return tradeInfo.toString();
    }

    /**
     * 支付
     * @param orderNo
     * @param type
     */
    public void doPayment(final String orderNo, final int type) {
        RequestDoPayment requestDoPayment = new RequestDoPayment();
        requestDoPayment.setOrderId(orderNo);
        // Fixed app version tag sent with every payment request, whatever the order.
        requestDoPayment.setAppVersion("ANDROID_03");
        final GenerateOrderService generateOrderService = new GenerateOrderService(mActivity);

        // The callback runs when the request finishes; on failure no payment is started and only
        // the error message e is shown.
        generateOrderService.doPayment(requestDoPayment,new LeMallTVSDKNetCallBack<String>() {
            @Override
            public void onFailure(int statusCode, String e, Throwable throwable) {

                mActivity.showToast(e);
            }

            @Override
            public void onSuccess(String response) {
                // The response string is used as is for the trade argument of LePaySdk.pay;
                // orderNo and type are carried along for the result callback.
                toPay(response, orderNo, type);
            }
        });
    }

    public void toPay(String trade, final String orderid, final int type) {

        // The config is set before each pay call, so every payment runs with no timer shown and
        // the CN country setting.
        PayConfig payConfig = new PayConfig();
        payConfig.hasShowTimer = false;
        payConfig.eLePayCountry = Country.CN;

        LePaySdk.setConfig(mActivity, payConfig);
        LePaySdk.pay(mActivity, trade, new LePay.PayCallback() {
            @Override
            public void payResult(PayStatus status, String message) {

                if (PayStatus.CANCEL == status){
                    // This holds only when type is 0, so for 1, 2 or any other value the user
                    // stays wherever the payment SDK returns them.
                    if (type != 1 && type != 2 && type == 0){//入口是订单列表
                        LeMallTVSDKPlatform.getInstance().openSdkPage("PAGE_FLAG_ORDERLIST",null,null,null);
                    }

                }else if (PayStatus.FAILT == status){
                    // Failure, success and no network each show their own string resource, then
                    // apply the same type 0 check; waiting does nothing.
                    Toast.makeText(mActivity,mActivity.getResources().getString(R.string.pay_msg_error), Toast.LENGTH_SHORT).show();
                    if (type != 1 && type != 2 && type == 0){//订单列表
                        LeMallTVSDKPlatform.getInstance().openSdkPage("PAGE_FLAG_ORDERLIST",null,null,null);
                    }
                }else if (PayStatus.OK == status){
                    Toast.makeText(mActivity,mActivity.getResources().getString(R.string.pay_msg_success), Toast.LENGTH_SHORT).show();

                    if (type != 1 && type != 2 && type == 0){//订单列表
                        LeMallTVSDKPlatform.getInstance().openSdkPage("PAGE_FLAG_ORDERLIST",null,null,null);
                    }
                }else if(PayStatus.WAITTING == status){
                    // 等待中，不做处理
                }else if (PayStatus.NONETWORK == status){
                    Toast.makeText(mActivity,mActivity.getResources().getString(R.string.pay_msg_net_error), Toast.LENGTH_SHORT).show();

                    if (type != 1 && type != 2 && type == 0){//订单列表
                        LeMallTVSDKPlatform.getInstance().openSdkPage("PAGE_FLAG_ORDERLIST",null,null,null);
                    }
                }


            }
        });

    }


}
