/*
 * Wraps the pay server's order endpoints and the cashier's dialogs. Each server call builds a URL,
 * and for POSTs a form body, from host() and query(). request() then fetches it in the background
 * and parses the JSON. It lets a Reply fill a Result that starts out with the network-error text,
 * and posts the listener calls to the main thread. showUspayResultDialog and showExitDialog cast
 * the constructor's context to Activity, while showPayStatus checks it first. Results reach the
 * shop through LePay.notifyResult and reach the caller through setResult with the ePayStatus and
 * content extras.
 */
package com.letv.lepaysdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.lepaysdk.LePay;
import com.letv.lepaysdk.PayConfig;
import com.letv.lepaysdk.PayStatus;
import com.letv.lepaysdk.callback.Listener;
import com.letv.lepaysdk.callback.Result;
import com.letv.lepaysdk.callback2.ResultListener;
import com.letv.lepaysdk.model.ApiResult;
import com.letv.lepaysdk.util.NetworkUtils2;
import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.util.TaskUtils;
import com.letv.lepaysdk.view.CommonDialog;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay screens' controller: order status and the huabei/huafei order requests of the pay
 * server (answers go to the listener on the main thread, onFinish first), the dialogs of the
 * cashier, and the pay result, which goes to the shop's callback and back to the caller activity.
 */
public class PayDialogHelper {
    /** Result code of a pay screen whose order is paid; {@link #RESULT_FAILED} otherwise. */
    public static final int RESULT_PAID = 18;
    public static final int RESULT_FAILED = 20;

    /**
     * This context gives the server host and the string resources, and the dialogs also use it as
     * the Activity whose result is set.
     */
    private final Context context;
    private final String key;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PayDialogHelper(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    public PayDialogHelper(Context context) {
        this(context, null);
    }

    // ---- order status ----

    /** CN order: SUCCESS once the server answers code 0 (paid), else FAILURE with {errorcode}. */
    public void queryOrderStatus(String lepayOrderNo, String bizId, String querySign, Listener<Bundle> listener) {
        // query form-encodes each pair and turns a null value into an empty one, so all three
        // names always appear in the URL.
        String url = host() + "/tv/queryorder?" + query("lepay_order_no", lepayOrderNo,
                "merchant_business_id", bizId, "querySign", querySign);
        queryStatus(url, listener);
    }

    /** Overseas order, by its token; answered like the CN query. */
    public void queryOrderStatus(String token, Listener<Bundle> listener) {
        // The token is appended to the path as it stands, without the form encoding that query
        // applies.
        queryStatus(host() + "/pay/queryOverseaOrder/" + token, listener);
    }

    /**
     * A null reply returns early and leaves the Result as request built it. Otherwise the listener
     * always gets a Bundle holding the error code. For example, {"code":0} gives success, and
     * {"code":1} gives a failure carrying the server's msg.
     */
    private void queryStatus(String url, final Listener<Bundle> listener) {
        request(url, null, new Reply<Bundle>() {
            @Override
            public void onReply(JSONObject reply, Result<Bundle> result) {
                if (reply == null) {
                    return;
                }
                Bundle data = new Bundle();
                // optInt gives 0 when the key is absent, so a missing error code reads as 0.
                data.putInt(ApiResult.ResultKeys.errorCodeKey, reply.optInt(ApiResult.ResultKeys.errorCodeKey));
                result.setData(data);
                result.setMessage(reply.optString(ApiResult.ResultKeys.msgKey));
                // A reply without code counts as -1, so only an explicit 0 is success.
                result.setSuccess(reply.optInt("code", -1) == 0);
            }
        }, listener);
    }

    // ---- huabei (12) and huafei (368) orders ----

    /** Huabei instalment QR: hands over the reply's data object when code is 0. */
    public void requestOrderFiveParams(String orderNo, String lepayOrderNo, String bizId, String num,
                                       String sellerPercent, Listener<JSONObject> listener) {
        // All five values go into the query string of a GET, and null ones become empty values.
        String url = host() + "/tv/huabei?" + query("order_no", orderNo, "lepay_order_no", lepayOrderNo,
                "merchant_business_id", bizId, "num", num, "seller_percent", sellerPercent);
        request(url, null, new Reply<JSONObject>() {
            @Override
            public void onReply(JSONObject reply, Result<JSONObject> result) {
                if (reply == null) {
                    return;
                }
                // data may come as a nested object or as a JSON string. The string form is parsed
                // again, and a missing or malformed value leaves data null.
                JSONObject data = reply.optJSONObject("data");
                if (data == null) {
                    try {
                        data = new JSONObject(reply.optString("data"));
                    } catch (Exception e) {
                        data = null;
                    }
                }
                result.setMessage(reply.optString(ApiResult.ResultKeys.msgKey));
                result.setData(data);
                // Success needs both code 0 and usable data, so a code-0 reply without data still
                // reaches the listener as a failure carrying the server's msg.
                result.setSuccess(reply.optInt("code", -1) == 0 && data != null);
            }
        }, listener);
    }

    /** Phone-bill QR for a number; hands over the whole reply. */
    public void requestOrderWithExtra(String channelId, String lepayOrderNo, String bizId, String phone,
                                      Listener<JSONObject> listener) {
        String url = host() + "/tv/huafei/qrcode?" + query("channel_id", channelId, "lepay_order_no", lepayOrderNo,
                "merchant_business_id", bizId, "phone", phone);
        // WHOLE_REPLY marks any parsed reply as success whatever its code, so the listener has to
        // read the code itself.
        request(url, null, WHOLE_REPLY, listener);
    }

    /** Phone-bill SMS code to a number; hands over the whole reply (data.lepay_payment_no). */
    public void requestOrderFourParams(String phone, String channelId, String lepayOrderNo, String bizId,
                                       Listener<JSONObject> listener) {
        // Unlike the QR request, these values go in a form POST body. query yields the same
        // encoded pairs either way.
        String body = query("phone", phone, "channel_id", channelId, "lepay_order_no", lepayOrderNo,
                "merchant_business_id", bizId);
        request(host() + "/tv/huafei/smscode", body, WHOLE_REPLY, listener);
    }

    /** Phone-bill payment with the SMS code; hands over the whole reply. */
    public void requestWithNameValuePairs(List<NameValuePair> pairs, String paymentNo, String code,
                                          Listener<JSONObject> listener) {
        // The caller's pairs are copied, so the two added pairs never change the caller's list. A
        // null list throws here, on the calling thread.
        List<NameValuePair> all = new ArrayList<NameValuePair>(pairs);
        all.add(new BasicNameValuePair("lepay_payment_no", paymentNo));
        all.add(new BasicNameValuePair("code", code));
        // This call is posted like the SMS request, so it also passes through WHOLE_REPLY and
        // leaves the code to the listener.
        request(host() + "/tv/huafei/verify", NetworkUtils2.encodeNameValuePairs(all), WHOLE_REPLY, listener);
    }

    // ---- the result ----

    public void sendPayResult(String key, PayStatus status, String amount) {
        // The amount is passed on as the message text.
        showPayStatus(key, status, amount);
    }

    /**
     * Tells the shop's callback, then closes the pay screen with {ePayStatus, content}. A paid order
     * first shows the success pane when the cashier's config asks for it.
     */
    public void showPayStatus(String key, final PayStatus status, final String msg) {
        // The shop is told first, even when context is not an Activity and nothing else happens.
        LePay.getInstance(context).notifyResult(key, status, msg);
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("ePayStatus", status);
        data.putExtra("content", msg);
        // Result code 18 is set only for PayStatus.OK; every other status, CANCEL included, gives
        // 20.
        activity.setResult(status == PayStatus.OK ? RESULT_PAID : RESULT_FAILED, data);
        // lepay_config is read from the pay screen's own intent, and a missing config means no
        // success pane is shown.
        PayConfig config = (PayConfig) activity.getIntent().getSerializableExtra("lepay_config");
        // The screen closes at once on a failed status, a missing or disabled success flag, or an
        // activity already finishing. Only a paid order with hasShowPaySuccess set reaches the
        // dialog below.
        if (status != PayStatus.OK || config == null || !config.hasShowPaySuccess || activity.isFinishing()) {
            activity.finish();
            return;
        }
        // The success pane shows the success icon, the success title, and msg as the detail line.
        View view = View.inflate(activity, ResourceUtils.getLayoutId(activity, "lepay_pay_status"), null);
        ((ImageView) view.findViewById(ResourceUtils.getViewId(activity, "lepay_state_icon")))
                .setImageResource(ResourceUtils.getDrawableId(activity, "lepay_icon_chenggong"));
        ((TextView) view.findViewById(ResourceUtils.getViewId(activity, "lepay_tv_state")))
                .setText(ResourceUtils.getStringId(activity, "lepay_dialog_paymentsuccess"));
        ((TextView) view.findViewById(ResourceUtils.getViewId(activity, "lepay_tv_stateDes"))).setText(msg);
        CommonDialog.PayDialogBuilder builder = new CommonDialog.PayDialogBuilder(activity);
        builder.setContentView(view);
        // The screen closes only from this button. Because the dialog is set not cancelable, BACK
        // cannot dismiss it without finishing.
        builder.setPositiveButton(string("lepay_dialog_btn_ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        CommonDialog dialog = builder.create();
        dialog.setCancelable(false);
        // The pane shows its own status text, so the dialog's title view is hidden.
        builder.getTitleView().setVisibility(View.GONE);
        dialog.show();
    }

    /** US card result: OK closes the screen as paid; a failure stays on the card page. */
    public void showUspayResultDialog(final String key, final String msg, final PayStatus status, String total, String tax) {
        // The cast is unchecked, so this method needs an Activity context.
        final Activity activity = (Activity) context;
        View view = View.inflate(activity, ResourceUtils.getLayoutId(activity, "lepay_uspay_status"), null);
        boolean ok = status == PayStatus.OK;
        ((ImageView) view.findViewById(ResourceUtils.getViewId(activity, "lepay_state_icon")))
                .setImageResource(ResourceUtils.getDrawableId(activity, ok ? "lepay_icon_chenggong" : "lepay_icon_shibai"));
        ((TextView) view.findViewById(ResourceUtils.getViewId(activity, "lepay_tv_state")))
                .setText(ResourceUtils.getStringId(activity, ok ? "lepay_uspay_payment_success" : "lepay_uspay_transaction_error"));
        ((TextView) view.findViewById(ResourceUtils.getViewId(activity, "lepay_tv_stateDes"))).setText(total);
        // The tax line is hidden only when tax is null; an empty string still leaves it visible.
        TextView taxView = (TextView) view.findViewById(ResourceUtils.getViewId(activity, "lepay_tv_tax"));
        taxView.setText(tax);
        taxView.setVisibility(tax == null ? View.GONE : View.VISIBLE);
        CommonDialog.PayDialogBuilder builder = new CommonDialog.PayDialogBuilder(activity);
        builder.setContentView(view);
        // On a paid result, OK goes through showPayStatus, which notifies the shop and sets result
        // 18. On failure only the result code 20 is set, without status extras or a shop
        // notification.
        builder.setPositiveButton(string(ok ? "lepay_uspay_ok" : "lepay_uspay_retry"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (status == PayStatus.OK) {
                    showPayStatus(key, status, msg);
                } else {
                    activity.setResult(RESULT_FAILED);
                }
            }
        });
        CommonDialog dialog = builder.create();
        builder.getTitleView().setVisibility(View.GONE);
        dialog.show();
    }

    /** BACK on the cashier: asks, then gives up the payment (CANCEL) and closes it. */
    public void showExitDialog(final String key, final String msg) {
        // The cast is unchecked, so this method needs an Activity context.
        final Activity activity = (Activity) context;
        CommonDialog.PayDialogBuilder builder = new CommonDialog.PayDialogBuilder(activity);
        TextView text = new TextView(activity);
        text.setText(msg);
        builder.setContentView(text);
        builder.setPositiveButton(string("lepay_dialog_btn_ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The shop's callback hears CANCEL, with msg as its text, before the screen
                // closes. The caller then gets RESULT_CANCELED rather than 20.
                LePay.getInstance(activity).notifyResult(key, PayStatus.CANCEL, msg);
                Intent data = new Intent();
                data.putExtra("ePayStatus", PayStatus.CANCEL);
                data.putExtra("content", msg);
                activity.setResult(Activity.RESULT_CANCELED, data);
                activity.finish();
            }
        });
        // Cancel only closes the dialog, and the payment screen stays open.
        builder.setNegativeButton(string("lepay_dialog_btn_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CommonDialog dialog = builder.create();
        builder.getTitleView().setText(string("lepay_dialog_exit_title"));
        dialog.show();
    }

    /** Asks whether the payment on the phone went through: OK = yes, cancel = check the order. */
    public void showWaitingDialog(final ResultListener listener) {
        // Builds from the plain context, with no Activity cast, unlike the other dialogs.
        CommonDialog.PayDialogBuilder builder = new CommonDialog.PayDialogBuilder(context);
        TextView text = new TextView(context);
        text.setText(string("lepay_dialog_waiting_detail"));
        builder.setContentView(text);
        builder.setPositiveButton(string("lepay_dialog_btn_ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The listener decides what each answer does, since this dialog sets no result
                // itself.
                listener.onSuccess();
            }
        });
        builder.setNegativeButton(string("lepay_dialog_btn_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onFailure();
            }
        });
        CommonDialog dialog = builder.create();
        builder.getTitleView().setText(string("lepay_dialog_waiting"));
        dialog.show();
    }

    // ---- plumbing ----

    private interface Reply<T> {
        /** Fills the result from the reply; it arrives as FAILURE with the network text when reply is null. */
        void onReply(JSONObject reply, Result<T> result);
    }

    /**
     * The three phone-bill calls share this Reply. Any parsed reply counts as success regardless
     * of its code, and only a missing or unparsable body leaves the failure that request built.
     */
    private static final Reply<JSONObject> WHOLE_REPLY = new Reply<JSONObject>() {
        @Override
        public void onReply(JSONObject reply, Result<JSONObject> result) {
            if (reply != null) {
                result.setData(reply);
                result.setMessage(reply.optString(ApiResult.ResultKeys.msgKey));
                result.setSuccess(true);
            }
        }
    };

    /**
     * A null postBody means GET, while any other value, even an empty one, sends a POST.
     */
    private <T> void request(final String url, final String postBody, final Reply<T> reply, final Listener<T> listener) {
        TaskUtils.executeInBackground(new Runnable() {
            @Override
            public void run() {
                HttpClient client = new HttpClient();
                String text = postBody == null ? client.httpGet(context, url) : client.httpPost(context, url, postBody);
                JSONObject json = null;
                try {
                    // A null body and text that is not a JSON object both reach the Reply as null,
                    // so each Reply handles a single failure case.
                    json = text == null ? null : new JSONObject(text);
                } catch (Exception e) {
                    json = null;
                }
                final Result<T> result = new Result<T>();
                // The network-error text is set first, so a Reply that returns early on null
                // leaves it in place. The other paths overwrite it with the server's msg.
                result.setMessage(string("lepay_networkerror_title1"));
                // onReply runs on the worker thread, and only the two listener calls move to the
                // main thread.
                reply.onReply(json, result);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish();
                        listener.onResult(result);
                    }
                });
            }
        });
    }

    private String host() {
        return HttpClient.apiHost(context);
    }

    /**
     * Looks up a string resource by name through ResourceUtils. It is also called on the worker
     * thread inside request.
     */
    private String string(String name) {
        return context.getString(ResourceUtils.getStringId(context, name));
    }

    /**
     * Takes alternating name and value arguments. An odd trailing name is dropped and a null value
     * becomes empty. For example, query("a", "x y", "b", null) gives a=x+y&b=.
     */
    private static String query(String... keyValues) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            pairs.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]));
        }
        return URLEncodedUtils.format(pairs, "UTF-8");
    }
}
