/*
 * Shows an order summary and a bound account number, and on a button press posts the encoded bind
 * id to the channel URL. That response is handled as in the CVV flow: result 18 with the data on
 * "SUCC", otherwise result 20 with an error dialog or toast. Views are bound in onCreateView and
 * filled in onActivityCreated, which runs after it. The class also holds an order-status polling
 * loop. pollTask calls requestStatus, whose failure path calls loadContext to run pollTask again 3
 * s later. A success reports OK once through shouldSend, and after runCount passes 40 the handler
 * shows a failure toast.
 */
package com.letv.lepaysdk.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.lepaysdk.Resources2;
import com.letv.lepaysdk.PayStatus;
import com.letv.lepaysdk.api.HttpClient;
import com.letv.lepaysdk.api.PayDialogHelper;
import com.letv.lepaysdk.callback.Listener;
import com.letv.lepaysdk.callback.Result;
import com.letv.lepaysdk.model.ApiResult;
import com.letv.lepaysdk.model.OrderInfo2;
import com.letv.lepaysdk.model.PayChannel;
import com.letv.lepaysdk.util.ImageLoader2;
import com.letv.lepaysdk.util.JsonUtils;
import com.letv.lepaysdk.util.Logger2;
import com.letv.lepaysdk.util.ParamsEncoder;
import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.util.ToastUtils2;
import com.letv.lepaysdk.view.ErrorDialog;
import com.letv.lepaysdk.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaypalFastPayFragment extends BaseTradeFragment {

    private ImageView iconView;
    private TextView nameView;
    private TextView priceView;
    private TextView userNameView;
    private TextView payNoText;
    private Button fastPayButton;
    private PayChannel cardInfo;
    private OrderInfo2 orderInfo;
    /**
     * Created in onActivityCreated; requestStatus needs it to query and report status.
     */
    private PayDialogHelper dialogHelper;
    /**
     * Failure message from the latest status query; the give-up toast shows it, or a default
     * string when empty.
     */
    private String errorMessage;
    /**
     * Guards the OK report so repeated successful queries show the paid status only once.
     */
    private boolean shouldSend = true;

    /**
     * Uses the same argument keys as the CVV fragment, which onActivityCreated reads back.
     */
    public static Fragment newInstance(String context, PayChannel cardInfo, String key) {
        Fragment fragment = new PaypalFastPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TAG_RESPONSE", context);
        bundle.putSerializable("TAG_CARDINFO", cardInfo);
        bundle.putString("lepay_context", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends only the bind id, with no CVV or remember flag, to the card's URL on a background
     * thread.
     */
    private void submitPay() {
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.show();
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String url = null;
                try {
                    Map<String, String> secretMap = new HashMap<String, String>();
                    secretMap.put("bind_id", cardInfo.getBindId());

                    String secretKey = ParamsEncoder.encode(secretMap);

                    HttpClient client = new HttpClient();
                    url = client.httpPost(getActivity(), cardInfo.getUrl(), secretKey);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return url;
            }

            @Override
            protected void onPostExecute(String jsonStr) {
                super.onPostExecute(jsonStr);
                Logger2.log("" + jsonStr);
                dialog.dismiss();
                // With the fragment detached there is no activity to report to, so the result is
                // only logged.
                if (getActivity() == null) {
                    Logger2.log("fragment detached, pay result dropped: " + jsonStr);
                    return;
                }
                if (TextUtils.isEmpty(jsonStr)) {
                    Toast.makeText(getActivity(), Resources2.String.network_tip, Toast.LENGTH_SHORT).show();
                    Logger2.log("net work error!");
                } else {
                    try {
                        JSONObject rootObj = new JSONObject(jsonStr);
                        ApiResult apiResult = ApiResult.fromJson(rootObj);

                        // Success requires code 0 and a data object whose trade_result is exactly
                        // "SUCC"; anything else leaves the activity open with result 20.
                        if (apiResult.code == 0) {
                            String data = apiResult.data;
                            JSONObject serverObj = new JSONObject(data);
                            String tradeResult = serverObj.optString("trade_result");
                            if ("SUCC".equals(tradeResult)) {
                                Intent intent = new Intent();
                                intent.putExtra("USPAY_RESULT", data);
                                getActivity().setResult(18, intent);
                                getActivity().finish();
                            } else {
                                ErrorDialog error = new ErrorDialog(getActivity());
                                error.showError(Resources2.String.pay_error, apiResult.errorMsg);
                                getActivity().setResult(20);
                            }
                        } else {
                            ErrorDialog errorDlg = new ErrorDialog(getActivity());
                            errorDlg.showError(Resources2.String.pay_error, apiResult.errorMsg);
                            getActivity().setResult(20);
                        }

                    } catch (JSONException ex) {
                        // Catches malformed JSON in either the root response or the data string.
                        Logger2.log("json parser error!");
                        Toast.makeText(getActivity(), Resources2.String.pay_error, Toast.LENGTH_SHORT).show();
                        getActivity().setResult(20);
                    }
                }
            }
        }.execute();
    }

    /**
     * Built without a Looper argument, so it delivers on the looper of the thread that creates the
     * fragment. Message 0x01 means polling gave up: it drops any pending pollTask and shows the
     * failure toast.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x01:
                    handler.removeCallbacks(pollTask);
                    ToastUtils2.showToast(getActivity(), TextUtils.isEmpty(errorMessage) ? getString(ResourceUtils.getStringId(getActivity(), "lepay_hk_sms_payfailt")) : errorMessage);
                    break;
            }
        }
    };

    /**
     * Counts status queries made; nothing in this class resets it.
     */
    int runCount = 0;

    // Queries the order status; gives up after more than 40 attempts
    Runnable pollTask = new Runnable() {
        public void run() {
            // Queries run while runCount is 0 through 40, which is 41 in all. The run that finds
            // runCount at 41 sends the give-up message.
            if (runCount > 40) {
                Log.e("Ta", "removeCallbacks runCount: " + runCount);
                handler.sendEmptyMessage(0x01);
            } else {
                // Needs orderInfo parsed from the arguments, since it reads the token from it.
                requestStatus(orderInfo.getToken());
                Log.e("Ta", "runCount: " + runCount);
                runCount++;
            }
        }

    };

    /**
     * Queries the status of the given token through dialogHelper.
     */
    void requestStatus(String token) {
        dialogHelper.queryOrderStatus(token, new Listener<Bundle>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(Result<Bundle> result) {
                if (result.isSuccess()) {
                    if (shouldSend) {
                        // Builds the paid amount as currency and price joined with no separator,
                        // e.g. "USD" and "9.99" give "USD9.99".
                        StringBuffer data = new StringBuffer();
                        String currency = orderInfo.getCurrency();
                        data.append(currency).append(orderInfo.getPrice());
                        dialogHelper.showPayStatus(contextKey, PayStatus.OK, data.toString());
                        shouldSend = false;
                    }
                } else {
                    // A failure keeps the message and schedules the next query, so each query
                    // starts only after the previous result arrives.
                    errorMessage = result.getMessage();
                    loadContext();
                }
            }
        });
    }

    /**
     * Each call adds one more delayed run of pollTask, 3000 ms from now.
     */
    void loadContext() {
        handler.postDelayed(pollTask, 3000);
    }

    /**
     * Runs after onCreateView, so the views bound there can be filled here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String jsonStr = getArguments().getString("TAG_RESPONSE");

        cardInfo = (PayChannel) getArguments().getSerializable("TAG_CARDINFO");

        dialogHelper = new PayDialogHelper(getActivity());

        if (TextUtils.isEmpty(jsonStr)) {
            Logger2.log("response is empty!");
        } else {
            // Takes the first element of the "orderInfo" array. If parsing gives null or an order
            // without a product, the order views keep their layout defaults.
            String str = (String) JsonUtils.getValue(jsonStr, "orderInfo", 0);
            // A null order, or one without a product, leaves the order views at their layout
            // defaults.
            orderInfo = OrderInfo2.fromJson(str);
            if (orderInfo != null && orderInfo.getProduct() != null) {
                ImageLoader2.getInstance(getActivity()).displayImage(orderInfo.getProduct().getImg1X1(), iconView);
                priceView.setText(orderInfo.getCurrency() + getString(Resources2.String.money_us, orderInfo.getPrice()));
                userNameView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                nameView.setText(orderInfo.getProduct().getName());
                userNameView.setText(orderInfo.getUsername());
            }

        }


        fastPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPay();
            }
        });

        // Swaps the button background between the selected and normal drawables, looked up by
        // name.
        fastPayButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    fastPayButton.setBackgroundResource(ResourceUtils.getDrawableId(getActivity(), "lepay_sendmsg_selected"));
                } else {
                    fastPayButton.setBackgroundResource(ResourceUtils.getDrawableId(getActivity(), "lepay_sendmsg_normal"));
                }
            }
        });

        // The label prefix is joined to the card number. A null number gives text ending in
        // "null", but TextUtils.isEmpty treats null as empty, so the view is hidden anyway.
        String payNo = getString(ResourceUtils.getStringId(getActivity(), "lepay_hw_paypalId")) + cardInfo.getCardNum();
        payNoText.setText(payNo);
        if (TextUtils.isEmpty(cardInfo.getCardNum())) {
            payNoText.setVisibility(View.GONE);
            payNoText.setText("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and the first two views are resolved by name through ResourceUtils; the order
        // views use Resources2 ids.
        View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "lepay_pay_fastpaycontent"), container, false);
        payNoText = (TextView) view.findViewById(ResourceUtils.getViewId(getActivity(), "lepay_tv_payno"));
        fastPayButton = (Button) view.findViewById(ResourceUtils.getViewId(getActivity(), "lepay_tv_fastpay"));

        iconView = (ImageView) view.findViewById(Resources2.Id.iv_photo);
        nameView = (TextView) view.findViewById(Resources2.Id.tv_name);
        priceView = (TextView) view.findViewById(Resources2.Id.tv_price);
        userNameView = (TextView) view.findViewById(Resources2.Id.tv_user_name);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
