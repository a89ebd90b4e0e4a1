/*
 * Second step of the phone flow: it reads the pay modes and the PaymentRequest built by the
 * previous step from the fragment arguments. As soon as the views are wired, it asks
 * PayDialogHelper to send a code for that phone, channel and order. A successful reply stores
 * lepay_payment_no, and submitCode later sends it with the code the user types. Most failures
 * toast and call showBankFragment on the parent CashierSwitchFragment to return to method
 * selection. onActivityCreated must build paymentApi before loadContext, because loadContext ends
 * by firing the code request.
 */
package com.letv.lepaysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.lepaysdk.LePayManager;
import com.letv.lepaysdk.api.BitmapLoader;
import com.letv.lepaysdk.api.PayDialogHelper;
import com.letv.lepaysdk.callback.Listener;
import com.letv.lepaysdk.callback.Result;
import com.letv.lepaysdk.model.PayModes;
import com.letv.lepaysdk.model.PaymentRequest;
import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.util.ToastUtils2;
import com.letv.lepaysdk.view.BackgroundView;
import com.letv.lepaysdk.view.ButtonView;
import com.letv.lepaysdk.view.LoadingDialog;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HuafeiValidateFragment extends BaseTradeFragment {

	/**
	 * Created in onActivityCreated; it sends both the code request and the code submission.
	 */
	protected PayDialogHelper paymentApi;

	private PayModes payModes;
	private CashierSwitchFragment callback;
	private TextView codeTipText;
	private TextView mobileTipText;
	private TextView validateTipText;
	private Button submitButton;
	private Button reselectButton;
	private RelativeLayout codeLayout;
	private EditText codeInput;
	private BackgroundView codeBg;
	private ButtonView reselectButtonBg;
	private ButtonView submitButtonBg;
	/**
	 * Taken from the "EXTRA_MODEL" argument. requestCode reads its phone and channel id.
	 */
	private PaymentRequest payRequest;
	/**
	 * Set only when requestCode gets code 0. Until then it is null, and submitCode sends whatever
	 * it holds at click time.
	 */
	private String paymentNo;

	private BitmapLoader requester;

	/**
	 * getArguments() must be non-null here. Views, listeners and initial colors are set before the
	 * closing requestCode call, so the screen is ready while the request is in flight.
	 */
	private void loadContext() {
		Bundle args = getArguments();
		final Map<String, String> tradeParams = getTradeParams();
		// A missing key leaves the field null. A null payRequest then fails in requestCode, and a
		// null payModes is passed on by showBankFragment.
		if (args.containsKey("EXTRA_PAYMODES")) {
			payModes = (PayModes) args.getSerializable("EXTRA_PAYMODES");
		}
		if (args.containsKey("EXTRA_MODEL")) {
			payRequest = (PaymentRequest) args.getSerializable("EXTRA_MODEL");
		}

		callback = (CashierSwitchFragment) getParentFragment();

		codeTipText = (TextView) findView(ResourceUtils.getViewId(getActivity(), "tv_code_tip"));
		validateTipText = (TextView) findView(ResourceUtils.getViewId(getActivity(), "tv_tip_validate"));
		submitButton = (Button) findView(ResourceUtils.getViewId(getActivity(), "btn_submit"));
		submitButtonBg = (ButtonView) findView(ResourceUtils.getViewId(getActivity(), "bv_submit"));
		mobileTipText = (TextView) findView(ResourceUtils.getViewId(getActivity(), "tv_mobile_tip"));
		reselectButton = (Button) findView(ResourceUtils.getViewId(getActivity(), "btn_retype"));
		reselectButtonBg = (ButtonView) findView(ResourceUtils.getViewId(getActivity(), "bv_retype"));
		codeLayout = (RelativeLayout) findView(ResourceUtils.getViewId(getActivity(), "rl_code"));
		codeInput = (EditText) findView(ResourceUtils.getViewId(getActivity(), "et_code"));
		codeBg = (BackgroundView) findView(ResourceUtils.getViewId(getActivity(), "bv_code"));

		// Submit button swaps text and background between the selected and default palettes on
		// focus.
		submitButton.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					submitButton.setTextColor(Color.parseColor(tradeParams.get("buttonSelectText")));
					submitButtonBg.setBg_color(Color.parseColor(tradeParams.get("buttonSelectBack")));
				}else{
					submitButton.setTextColor(Color.parseColor(tradeParams.get("quickpayColor")));
					submitButtonBg.setBg_color(Color.parseColor(tradeParams.get("buttonBack")));
				}
			}
		});
		// Initial unfocused look, matching what the focus listener sets when focus is lost.
		submitButton.setTextColor(Color.parseColor(tradeParams.get("quickpayColor")));
		submitButtonBg.setBg_color(Color.parseColor(tradeParams.get("buttonBack")));
		
		codeInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					codeBg.setBg_color(Color.parseColor(tradeParams.get("textselected")));
				}else{
					codeBg.setBg_color(Color.parseColor(tradeParams.get("textDefault")));
				}
			}
		});
		
		// The code field gets a 4-wide border whose color follows its focus, as the phone field
		// does in the previous step.
		codeBg.setBoarderWidth(4);
		codeInput.setBackgroundColor(Color.parseColor(tradeParams.get("etDefaultBgColor")));
		codeBg.setBg_color(Color.parseColor(tradeParams.get("textDefault")));
		
		// Reselect uses its own unfocused background key "fqReselectBack" and the "topBar" color
		// for focused text.
		reselectButton.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					reselectButtonBg.setBg_color(Color.parseColor(tradeParams.get("buttonSelectBack")));
					reselectButton.setTextColor(Color.parseColor(tradeParams.get("topBar")));
				}else{
					reselectButtonBg.setBg_color(Color.parseColor(tradeParams.get("fqReselectBack")));
					reselectButton.setTextColor(Color.parseColor(tradeParams.get("paytypeColor")));
				}
			}
		});
		reselectButtonBg.setBg_color(Color.parseColor(tradeParams.get("fqReselectBack")));
		reselectButton.setTextColor(Color.parseColor(tradeParams.get("paytypeColor")));
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitCode();
			}
		});

		reselectButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes back to method selection with the same pay modes; no request is sent.
				callback.showBankFragment(payModes, true);
			}
		});
		codeTipText.setTextColor(Color.parseColor(tradeParams.get("paytypeColor")));
		mobileTipText.setTextColor(Color.parseColor(tradeParams.get("priceNoColor")));
		validateTipText.setTextColor(Color.parseColor(tradeParams.get("tipsTextColor")));
		
		// Swallowing DOWN and RIGHT keeps focus on the reselect button. Other keys pass through,
		// so confirm still clicks it.
		reselectButton.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						return true;
					}
				}
				return false;
			}
		});
		
		// Swallowing UP stops focus from leaving the code field upward.
		codeInput.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						return true;
					}
				}
				
				return false;
			}
		});
		

		// Fires the code request as soon as the screen is wired.
		requestCode();
	}

	/**
	 * The loading dialog is shown before the tradeInfo check and dismissed only inside the
	 * listener.
	 */
	private void requestCode() {
		final LoadingDialog dialog  = new LoadingDialog(getActivity());
		dialog.show();
		if(tradeInfo!=null){
			// The channel id is turned into a string by concatenation: an int 12 becomes "12".
			paymentApi.requestOrderFourParams(payRequest.getPhone(), "" + payRequest.getChannelid(), tradeInfo.getLepayOrderNo(), tradeInfo.getMerchantBusinessId(),
					new Listener<JSONObject>() {

						@Override
						public void onResult(Result<JSONObject> result) {
							// Dismisses only while the activity is alive and not finishing.
							if (getActivity() != null && !getActivity().isFinishing() && dialog.isShowing()) {
								dialog.dismiss();
							}
							// Stop once the fragment has detached, since toasts and the parent
							// callback need the activity.
							if (getActivity() == null) {
								return;
							}
							if (result.isSuccess()) {
								JSONObject response = result.getData();
								int code = response.optInt("code");
								// Only code 0 stores the payment number and prompts for the code.
								// A server error or a failed request toasts and returns to method
								// selection.
								if (code == 0) {
									JSONObject o = response.optJSONObject("data");
									paymentNo = o.optString("lepay_payment_no");
									ToastUtils2.showToast(getActivity(), HuafeiValidateFragment.this.getString(ResourceUtils.getStringId(getActivity(), "huafei_phone_verify_tip")));
								} else {
									ToastUtils2.showToast(getActivity(), response.optString("msg"));
									callback.showBankFragment(payModes, true);
								}
							} else {
								ToastUtils2.showToast(getActivity(), result.getMessage());
								callback.showBankFragment(payModes, true);
							}
						}

						@Override
						public void onFinish() {

						}
					});
		}

	}

	private void submitCode() {
		// Unlike the phone in the previous step, the code is sent untrimmed.
		String code = codeInput.getText().toString();
		// An empty code only shows a toast, and nothing is sent.
		if (TextUtils.isEmpty(code)) {
			ToastUtils2.showToast(getActivity(), getString(ResourceUtils.getStringId(getActivity(), "huafei_phone_toast_verify")));
		} else {
			final LoadingDialog dialog  = new LoadingDialog(getActivity());
			// Order and merchant ids with the cashier service name; paymentNo and the typed code
			// are passed separately.
			List<NameValuePair> pairs = new LinkedList<NameValuePair>();
			if(tradeInfo!=null){
				pairs.add(new BasicNameValuePair("merchant_business_id", tradeInfo.getMerchantBusinessId()));
				pairs.add(new BasicNameValuePair("lepay_order_no", tradeInfo.getLepayOrderNo()));
				pairs.add(new BasicNameValuePair("service",  "lepay.tv.api.show.cashier"));
				// The dialog is shown only when the request is actually sent, so nothing is left
				// on screen without tradeInfo.
				dialog.show();
				paymentApi.requestWithNameValuePairs(pairs, paymentNo, code, new Listener<JSONObject>() {

					@Override
					public void onResult(Result<JSONObject> result) {
						if (getActivity() != null && !getActivity().isFinishing() && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (getActivity() == null) {
							return;
						}
						// A non-zero server code only toasts and keeps this screen, so the user
						// can re-enter the code. A failed request also returns to method
						// selection.
						if (result.isSuccess()) {
							JSONObject response = result.getData();
							int code = response.optInt("code");
							if (code == 0) {

							} else {
								ToastUtils2.showToast(getActivity(), response.optString("msg"));
							}
						} else {
							ToastUtils2.showToast(getActivity(), result.getMessage());
							callback.showBankFragment(payModes, true);
						}
					}

					@Override
					public void onFinish() {

					}
				});				
			}

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requester = LePayManager.getInstance().getNetworkManager(contextKey);
		// Must precede loadContext, whose closing requestCode uses paymentApi.
		paymentApi = new PayDialogHelper(getActivity(), contextKey);
		loadContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "lepay_pay_huafei_validate"), container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(codeInput!=null){
			codeInput.requestFocus();
		}
		
	}
	
	

}
