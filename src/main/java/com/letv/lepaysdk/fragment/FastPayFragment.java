/*
 * Shows a quick-pay confirmation screen for an order and submits the payment over the network.
 * Views are bound in onCreateView; the base onViewCreated then calls createLoadingDialog, which
 * here grabs the parent CashierSwitchFragment. onActivityCreated creates the pay services from the
 * context key, wires the pay button and applies skin colors from getTradeParams. showOrder, called
 * from outside, stores the PayModes and fills the texts, and submitPay later reads the order
 * number and parameters from it, so showOrder must run before the button is pressed.
 */
package com.letv.lepaysdk.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.lepaysdk.LePayManager;
import com.letv.lepaysdk.api.BitmapLoader;
import com.letv.lepaysdk.api.PayDialogHelper;
import com.letv.lepaysdk.api.PayException;
import com.letv.lepaysdk.model.PayModes;
import com.letv.lepaysdk.util.ImageLoader;
import com.letv.lepaysdk.util.NetworkUtils2;
import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.util.TaskUtils;
import com.letv.lepaysdk.util.ToastUtils2;
import com.letv.lepaysdk.view.ButtonView;
import com.letv.lepaysdk.view.WaitingDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷支付页面
 */
public class FastPayFragment extends BaseTradeFragment {
    private PayModes orderInfo;

    private ImageView logoView;
    private TextView stateText;
    private TextView accountText;
    private TextView descText;
    private TextView versionText;
    private Button payButton;
    private ButtonView fastPayButton;
    protected PayDialogHelper payProcessor;
    protected BitmapLoader payService;
    private CashierSwitchFragment parentFragment;


    /**
     * 初始化提示信息字体颜色
     */
    private void applyTipsColor() {
        // The skin config must hold a parseable color under tipsTextColor, otherwise
        // Color.parseColor throws.
        Map<String, String> tradeParams = getTradeParams();
            descText.setTextColor(Color.parseColor(tradeParams.get("tipsTextColor")));
    }
    
    private String getSignedParam() {
        // Encodes the order's parameter map into the string sent with the fast-pay request.
        return NetworkUtils2.encodeMapParams(orderInfo.getParams());
    }

    /**
     * 显示充值订单详情
     */
    public void showOrder(PayModes orderInfo) {
        this.orderInfo = orderInfo;
        final String imageUrl = orderInfo.getIconUrl();
        String payType = orderInfo.getPayType();
        // Type 23 uses resource strings and shows the account when present; type 22 uses fixed
        // text and keeps the account hidden either way; any other type leaves the texts unchanged.
        if ("23".equals(payType)) {
            stateText.setText(ResourceUtils.getStringId(getActivity(), "lepay_ali_fast_state"));
            descText.setText(ResourceUtils.getStringId(getActivity(), "lepay_ali_fast_desc"));
            // 使用图片
            if (!TextUtils.isEmpty(imageUrl)) {
                // The logo is loaded off the main thread with payService, which is only set once
                // initPayServices has run.
                TaskUtils.executeInBackground(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.loadImage(payService, getActivity(), imageUrl, 80, 80, logoView);
                    }
                });
            }
            // 账号
            String bankNo = orderInfo.getAccount();
            if (!TextUtils.isEmpty(bankNo)) {
                accountText.setText("账号：" + bankNo);
                accountText.setVisibility(View.VISIBLE);
            } else {
                accountText.setVisibility(View.GONE);
            }
        } else if ("22".equals(payType)) {
            stateText.setText("微信 您已开通免密支付服务");
            descText.setText("示例平台和微信双重验证，支付更安全便捷");
            
            if (!TextUtils.isEmpty(imageUrl)) {
                TaskUtils.executeInBackground(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.loadImage(payService, getActivity(), imageUrl, 80, 80, logoView);
                    }
                });
            }
            // 账号
            String bankNo = orderInfo.getAccount();
            if (!TextUtils.isEmpty(bankNo)) {
                accountText.setText("账号：" + bankNo);
                accountText.setVisibility(View.GONE);
            } else {
                accountText.setVisibility(View.GONE);
            }
        }

       
        // 调整主题
        Map<String, String> tradeParams = getTradeParams();
        // Overrides the tips color set by applyTipsColor whenever showOrder runs after
        // onActivityCreated.
        descText.setTextColor(Color.parseColor(tradeParams.get("priceNoColor")));
    }

    @Override
    protected void createLoadingDialog() {
        super.createLoadingDialog();
        // The cast assumes this fragment is hosted inside a CashierSwitchFragment; the focus
        // listener later calls its getTabView.
        parentFragment = (CashierSwitchFragment) getParentFragment();
    }

    /**
     * 初始化支付服务
     */
    void initPayServices() {
        // Both services are keyed by contextKey, so this must follow loadContext in the base
        // onActivityCreated.
        payProcessor = new PayDialogHelper(getActivity(), contextKey);
        payService = LePayManager.getInstance().getNetworkManager(contextKey);

    }

    /**
     * 提交支付
     */
    void submitPay() {
        // The waiting dialog is shown in onPreExecute and dismissed in onPostExecute, so it covers
        // exactly the network call.
        final WaitingDialog progressDialog = new WaitingDialog(getActivity());
        TaskUtils.executeTask(new AsyncTask<Void, Void, Message>() {
            protected Message requestPayment(Void... params) {
                Message message = new Message();
                try {
                    String orderNo = orderInfo.getOrderNo();
                    
                    // If fastPay throws, the empty Message is returned with arg1 0 and no obj, so
                    // handleResult parses the string "null", hits JSONException and shows the
                    // network error toast.
                    message = payService.fastPay(orderNo, getSignedParam());
                } catch (PayException e) {
                    e.printStackTrace();
                }
                return message;
            }

            protected void handleResult(Message message) {
                progressDialog.dismiss();
                // Nonzero arg1 only closes the dialog. With arg1 0 the body is JSON: code 0 shows
                // nothing, any other code shows its msg as a toast.
                if (message.arg1 == 0) {
                    Object obj = message.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(obj));
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        if (code != 0) {
                            ToastUtils2.showToast(getActivity(), msg);
                        }
                    } catch (JSONException e) {
                        ToastUtils2.showToast(getActivity(), getString(ResourceUtils.getStringId(getActivity(), "lepay_networkerror_title1")));
                    }

                }
            }

            @Override
            protected void onPreExecute() {
                progressDialog.show();
            };

            @Override
            protected Message doInBackground(Void... params) {
                return requestPayment(params);
            }

            @Override
            protected void onPostExecute(Message result) {
                handleResult(result);
            }
        }, new Void[] {});
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPayServices();
        
        // Colors are read once here; the focus listener keeps using this map.
        final Map<String, String> params = getTradeParams();
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPay();
            }
        });
        
        payButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus switches the button to its selected text and background colors and makes
                // the parent's tab view focusable; losing focus restores quickpayColor and
                // buttonBack.
                if (hasFocus) {
                    parentFragment.getTabView().setFocusable(true);
                    payButton.setTextColor(Color.parseColor(params.get("buttonSelectText")));
                    fastPayButton.setBg_color(Color.parseColor(params.get("buttonSelectBack")));
                }else{
                    payButton.setTextColor(Color.parseColor(params.get("quickpayColor")));
                    fastPayButton.setBg_color(Color.parseColor(params.get("buttonBack")));
                }
            }
        });
        
        // D-pad navigation: left goes to the view named browse_headers, up to lepay_tab_widget,
        // both resolved by name at runtime.
        payButton.setNextFocusLeftId(ResourceUtils.getViewId(getActivity(), "browse_headers"));
        payButton.setNextFocusUpId(ResourceUtils.getViewId(getActivity(),"lepay_tab_widget"));
        
        // The version label is the resource string followed by a fixed suffix.
        versionText.setText(getString(ResourceUtils.getStringId(getActivity(),"lepay_pay_version"))+"2.3.0");
        // 调整主题
        stateText.setTextColor(Color.parseColor(params.get("quickpayColor")));
        // These keys (quickpayColor, contentBackColor, buttonBack) must all map to parseable color
        // strings, or Color.parseColor throws while the screen is set up.
        accountText.setTextColor(Color.parseColor(params.get("contentBackColor")));
        payButton.setTextColor(Color.parseColor(params.get("quickpayColor")));
        fastPayButton.setBg_color(Color.parseColor(params.get("buttonBack")));
        // 调整字体颜色
        applyTipsColor();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only delegates, so the base class still restores tradeInfo and contextKey from the saved
        // state.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are looked up by name through ResourceUtils instead of generated
        // constants.
        View root = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "lepay_pay_bindcard_content"), container, false);

        logoView = (ImageView) root.findViewById(ResourceUtils.getViewId(getActivity() ,"lepay_iv_icon"));

        stateText = (TextView) root.findViewById(ResourceUtils.getViewId(getActivity() ,"lepay_tv_paystate"));

        accountText = (TextView) root.findViewById(ResourceUtils.getViewId(getActivity() ,"lepay_tv_payno"));

        payButton = (Button) root.findViewById(ResourceUtils.getViewId(getActivity() ,"btn_fastpay"));
        fastPayButton = (ButtonView)root.findViewById(ResourceUtils.getViewId(getActivity() ,"bv_fastpay"));

        descText = (TextView) root.findViewById(ResourceUtils.getViewId(getActivity() ,"lepay_tv_paydesc"));
        
        versionText =  (TextView) root.findViewById(ResourceUtils.getViewId(getActivity() ,"lepay_tv_version"));

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Delegates to the base class, which saves tradeInfo and contextKey.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base class stores the root view and calls createLoadingDialog here.
        super.onViewCreated(view, savedInstanceState);
    }


}
