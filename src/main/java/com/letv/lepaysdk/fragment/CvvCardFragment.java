/*
 * Shows an order summary and a saved card, takes the card's CVV and posts an encoded payment
 * request to the card's URL. The base-class hook createLoadingDialog looks up the views and
 * attaches the CVV listeners, then calls initData. initData fills the views from the fragment
 * arguments, wires the pay button and save checkbox, and ends with loadContext. The views must be
 * assigned before initData runs, because it writes to them. A pay click checks that the CVV has 3
 * or 4 characters, then submitCvvPay posts it on a background thread and sets activity result 18
 * on success or 20 on a reported failure.
 */
package com.letv.lepaysdk.fragment;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.lepaysdk.Resources2;
import com.letv.lepaysdk.api.HttpClient;
import com.letv.lepaysdk.model.ApiResult;
import com.letv.lepaysdk.model.OrderInfo2;
import com.letv.lepaysdk.model.PayChannel;
import com.letv.lepaysdk.util.ImageLoader2;
import com.letv.lepaysdk.util.JsonUtils;
import com.letv.lepaysdk.util.Logger2;
import com.letv.lepaysdk.util.ParamsEncoder;
import com.letv.lepaysdk.view.ErrorDialog;
import com.letv.lepaysdk.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CvvCardFragment extends BaseTradeFragment {
    private ImageView logoView;
    private TextView nameView;
    private TextView descView;
    private TextView priceView;
    private TextView cardTypeView;
    private TextView cardNumberView;
    private TextView userNameView;
    private EditText cvvInput;
    private TextView requiredView;
    private CheckBox saveCheckBox;
    private TextView subDescriptionView;
    /**
     * Last CVV text read from the input; written by isFormValid and by the focus-loss check, and
     * read by the background task in submitCvvPay.
     */
    private String cvv;
    private Button payButton;
    /**
     * Card taken from the arguments; the checkbox listener, loadContext and submitCvvPay
     * dereference it without a null check.
     */
    private PayChannel cardInfo;
    private OrderInfo2 orderInfo;

    /**
     * Packs the response JSON, card and key into the argument bundle under the keys that initData
     * reads back.
     */
    public static Fragment newInstance(String context, PayChannel cardInfo, String key) {
        Fragment fragment = new CvvCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TAG_RESPONSE", context);
        bundle.putSerializable("TAG_CARDINFO", cardInfo);
        bundle.putString("lepay_context", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments into the views, so it depends on createLoadingDialog having assigned
     * every view first.
     */
    private void initData() {
        String jsonStr = getArguments().getString("TAG_RESPONSE");

        cardInfo = (PayChannel) getArguments().getSerializable("TAG_CARDINFO");

        if (cardInfo != null) {
            cardTypeView.setText(cardInfo.getCardTypeName());
            cardNumberView.setText(cardInfo.getMaskedCardNum());
        }

        if (TextUtils.isEmpty(jsonStr)) {
            Logger2.log("response is empty!");
        } else {
            // Takes element 0 of the "orderInfo" value; the cast is needed because
            // JsonUtils.getValue returns an untyped value.
            String str = (String) JsonUtils.getValue(jsonStr, "orderInfo", 0);
            orderInfo = OrderInfo2.fromJson(str);
            // If parsing gives null or an order without a product, the order views keep their
            // layout defaults.
            if (orderInfo != null && orderInfo.getProduct() != null) {
                ImageLoader2.getInstance(getActivity()).displayImage(orderInfo.getProduct().getImg1X1(), logoView);
                priceView.setText(orderInfo.getCurrency() + getString(Resources2.String.money_us, orderInfo.getPrice()));
                // Paint.setFlags replaces the whole flag set, so underline becomes the only paint
                // flag on this view.
                userNameView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                nameView.setText(orderInfo.getProduct().getName());
                userNameView.setText(orderInfo.getUsername());
            }
        }

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFormValid()) {
                    submitCvvPay();
                }
            }
        });

        // Only subscription cards (isSub exactly "true") lock payment: unchecking greys out and
        // disables the pay button, and checking re-enables it. For other cards, unchecking changes
        // nothing.
        saveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {

                    if ("true".equals(cardInfo.getIsSub())) {
                        payButton.setEnabled(false);
                        ColorMatrix matrix = new ColorMatrix();
                        // Saturation 0 turns the button background grey so it looks disabled.
                        matrix.setSaturation(0);
                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                        payButton.getBackground().setColorFilter(filter);
                    }
                } else {
                    payButton.setEnabled(true);
                    // A null filter removes the grey effect applied on uncheck.
                    payButton.getBackground().setColorFilter(null);
                }
            }
        });

        // Runs last so the card-type text and checkbox visibility are set after the listeners are
        // in place.
        loadContext();
    }

    /**
     * Also stores the input into the cvv field as a side effect, which submitCvvPay then sends.
     * For example, "123" and "1234" pass, while "", "12" and "12345" fail.
     */
    private boolean isFormValid() {
        cvv = cvvInput.getText().toString();

        if (TextUtils.isEmpty(cvv) || (cvv.length() != 3 && cvv.length() != 4)) {
            return false;
        }
        return true;
    }

    /**
     * Shows a loading dialog, then posts in the background. The response string, or null if any
     * exception was thrown, is handled on the UI thread.
     */
    private void submitCvvPay() {
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.show();
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String url = null;
                try {
                    Map<String, String> secretMap = new HashMap<String, String>();
                    secretMap.put("bind_id", cardInfo.getBindId());
                    secretMap.put("cvv", cvv);
                    // The checkbox state is sent as "1" or "0".
                    secretMap.put("isRemember", isSaveChecked() ? "1" : "0");

                    String secretKey = ParamsEncoder.encode(secretMap);

                    HttpClient client = new HttpClient();
                    // The response body becomes the task result; an exception above leaves it
                    // null.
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
                // After the fragment is detached there is no activity to report to, so the result
                // is only logged. The dialog was already dismissed one step earlier.
                if (getActivity() == null) {
                    Logger2.log("fragment detached, pay result dropped: " + jsonStr);
                    return;
                }
                // Null or empty means the request failed; only a toast is shown and no activity
                // result is set.
                if (TextUtils.isEmpty(jsonStr)) {
                    Toast.makeText(getActivity(), Resources2.String.network_tip, Toast.LENGTH_SHORT).show();
                    Logger2.log("net work error!");
                } else {
                    try {
                        JSONObject rootObj = new JSONObject(jsonStr);
                        ApiResult apiResult = ApiResult.fromJson(rootObj);

                        // Code 0 only means the call succeeded. The payment itself succeeded only
                        // if data parses to an object whose trade_result is exactly "SUCC".
                        if (apiResult.code == 0) {
                            String data = apiResult.data;
                            JSONObject serverObj = new JSONObject(data);
                            String tradeResult = serverObj.optString("trade_result");
                            if ("SUCC".equals(tradeResult)) {
                                Intent intent = new Intent();
                                // The raw data string goes back to the caller under "USPAY_RESULT"
                                // with result code 18, and the activity closes.
                                intent.putExtra("USPAY_RESULT", data);
                                getActivity().setResult(18, intent);
                                getActivity().finish();
                            } else {
                                // A failed trade keeps the activity open behind the error dialog,
                                // with result 20 preset in case it closes.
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
     * Despite its name, the override binds every view by id after the base setup, attaches the CVV
     * listeners, and then starts initData.
     */
    @Override
    protected void createLoadingDialog() {
        super.createLoadingDialog();

        logoView = (ImageView) findView(Resources2.Id.iv_photo);
        nameView = (TextView) findView(Resources2.Id.tv_name);
        descView = (TextView) findView(Resources2.Id.tv_desc);
        priceView = (TextView) findView(Resources2.Id.tv_price);
        cardTypeView = (TextView) findView(Resources2.Id.tv_card_type);
        cardNumberView = (TextView) findView(Resources2.Id.tv_card_number);
        userNameView = (TextView) findView(Resources2.Id.tv_user_name);
        cvvInput = (EditText) findView(Resources2.Id.et_cvv_code);
        requiredView = (TextView) findView(Resources2.Id.tv_required);
        saveCheckBox = (CheckBox) findView(Resources2.Id.cb_save_method);
        subDescriptionView = (TextView) findView(Resources2.Id.lepay_sub_description);
        payButton = (Button) findView(Resources2.Id.btn_pay);

        // The CVV itself is never logged, only its length
        cvvInput.addTextChangedListener(new TextWatcher() {

            // Logs only the length and edit positions reported for each change.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger2.debug("onTextChanged:length = " + s.length() + ";" + "start = " + start + ";before = " + before + ";count = " + count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger2.debug("beforeTextChanged:length = " + s.length() + ";start = " + start + ";count = " + count + ";after = " + after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger2.debug("afterTextChanged:length = " + s.length());
            }
        });

        // Gaining focus hides the hint. Losing focus applies the same 3-or-4-length rule as
        // isFormValid, showing "required" for empty input and "invalid" for any other length.
        // INVISIBLE keeps the hint's space in the layout.
        cvvInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    requiredView.setVisibility(View.INVISIBLE);
                } else {
                    cvv = cvvInput.getText().toString();
                    if (TextUtils.isEmpty(cvv)) {
                        requiredView.setText(Resources2.String.required);
                        requiredView.setVisibility(View.VISIBLE);
                    } else if ((cvv.length() != 3 && cvv.length() != 4)) {
                        requiredView.setText(Resources2.String.invalid);
                        requiredView.setVisibility(View.VISIBLE);
                    } else {
                        requiredView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // Must come after all the lookups above, since initData writes to these views.
        initData();
    }

    /**
     * A subscription card shows the recurring-save text with its checkbox. Any other card gets the
     * card-save text, but both the checkbox and the description are then hidden.
     */
    void loadContext() {
        if ("true".equals(cardInfo.getIsSub())) {
            subDescriptionView.setText(getString(Resources2.String.cb_save_regularly));
        } else {
            subDescriptionView.setText(getString(Resources2.String.cb_save_card));
            saveCheckBox.setVisibility(View.GONE);
            subDescriptionView.setVisibility(View.GONE);
        }
    }

    /**
     * Read from the background task to build the isRemember flag; a hidden checkbox still reports
     * its current state.
     */
    boolean isSaveChecked() {
        return saveCheckBox.isChecked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout (not attached to the container); the views are looked up later
        // in createLoadingDialog.
        View view = inflater.inflate(Resources2.Layout2.lepay_fragment_hk_cardpay, container, false);
        return view;
    }

}
