/*
 * Collects a phone number on a D-pad driven screen, checks it locally, sends it to the network
 * manager's queryPhoneInfo on a background task and, from the JSON reply, tells the parent
 * CashierSwitchFragment which step to show next. onActivityCreated fetches the requester before
 * loadContext wires the views. createLoadingDialog stores the parent fragment that the reply
 * handler calls. Every color comes from getTradeParams, and focus listeners swap between its
 * "selected" and "default" entries. setPayData supplies the pay modes handed on to the next step
 * and a one-shot flag that clears the input when the views are next wired.
 */
package com.letv.lepaysdk.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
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
import android.widget.TextView;

import com.letv.lepaysdk.LePayManager;
import com.letv.lepaysdk.api.BitmapLoader;
import com.letv.lepaysdk.api.PayDialogHelper;
import com.letv.lepaysdk.api.PayException;
import com.letv.lepaysdk.model.PayModes;
import com.letv.lepaysdk.model.PaymentRequest;
import com.letv.lepaysdk.util.FormatUtils;
import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.util.TaskUtils;
import com.letv.lepaysdk.util.ToastUtils2;
import com.letv.lepaysdk.view.BackgroundView;
import com.letv.lepaysdk.view.ButtonView;
import com.letv.lepaysdk.view.LoadingDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuafeiPhoneFragment extends BaseTradeFragment {

	/**
	 * Network manager for this fragment's contextKey, assigned in onActivityCreated; submitPhone
	 * runs its phone query off the main thread.
	 */
	private BitmapLoader	requester;
	private PayDialogHelper	paymentApi;

	private PayModes payModes;
	/**
	 * Parent fragment, assigned in createLoadingDialog; the reply handler in submitPhone
	 * dereferences it for reply types 1 and 2.
	 */
	private CashierSwitchFragment callback;
	private EditText phoneInput;
	private TextView supportText;
	private TextView phoneTipText;
	private Button nextButton;
	private BackgroundView phoneBg;
	private ButtonView nextButtonBg;
	/**
	 * One-shot flag: loadContext clears it after emptying the input, so a later call to
	 * loadContext keeps whatever was typed.
	 */
	private boolean shouldReset;

	/**
	 * Must be called before onActivityCreated runs loadContext, or the reset request is not seen
	 * there.
	 */
	public void setPayData(PayModes payModes, boolean shouldReset) {
		this.payModes = payModes;
		this.shouldReset = shouldReset;
	}

	/**
	 * Needs the inflated layout. Each tradeParams key read here must map to a string that
	 * Color.parseColor accepts.
	 */
	private void loadContext() {
		phoneBg = (BackgroundView) findView(ResourceUtils.getViewId(getActivity(), "bv_phone"));
		phoneInput = (EditText) findView(ResourceUtils.getViewId(getActivity(), "et_phone"));
		
		supportText = (TextView) findView(ResourceUtils.getViewId(getActivity(), "tv_support"));
		phoneTipText = (TextView) findView(ResourceUtils.getViewId(getActivity(), "tv_phone_tip"));
		nextButton = (Button) findView(ResourceUtils.getViewId(getActivity(), "btn_next"));
		nextButtonBg = (ButtonView) findView(ResourceUtils.getViewId(getActivity(), "bv_next"));
		final Map<String,String> tradeParams = getTradeParams();
		
		// Border color tracks input focus, so the user can see where the D-pad cursor is.
		phoneInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					phoneBg.setBg_color(Color.parseColor(tradeParams.get("textselected")));
				}else{
					phoneBg.setBg_color(Color.parseColor(tradeParams.get("textDefault")));
				}
			}
		});

		nextButton.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					nextButton.setTextColor(Color.parseColor(tradeParams.get("buttonSelectText")));
					nextButtonBg.setBg_color(Color.parseColor(tradeParams.get("buttonSelectBack")));
				}else{
					nextButton.setTextColor(Color.parseColor(tradeParams.get("quickpayColor")));
					nextButtonBg.setBg_color(Color.parseColor(tradeParams.get("buttonBack")));
				}
			}
		});

		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is trimmed, so surrounding spaces neither fail the empty check nor
				// reach the request.
				String phone = phoneInput.getText().toString().trim();
				// Empty input and a number rejected by FormatUtils.isMobileNumber each show their
				// own toast and send nothing.
				if (TextUtils.isEmpty(phone)) {
					ToastUtils2.showToast(getActivity(), HuafeiPhoneFragment.this.getString(ResourceUtils.getStringId(getActivity(), "huafei_phone_toast_empty")));
					return;
				} else if (FormatUtils.isMobileNumber(phone) == false) {
					ToastUtils2.showToast(getActivity(), HuafeiPhoneFragment.this.getString(ResourceUtils.getStringId(getActivity(), "huafei_phone_toast_format")));
					return;
				}
				submitPhone(phone);
			}
		});
		
		nextButton.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Swallowing DOWN and RIGHT on ACTION_DOWN keeps focus on the button. Other keys
				// return false, so the confirm key still reaches the click listener.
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
		
		phoneInput.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				// Swallowing UP stops focus from leaving the input upward, so the D-pad moves only
				// between the input and the button.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						return true;
					}
				}
				
				return false;
			}
		});
		
		// Sets the unfocused look up front, so the first frame matches what the focus listeners
		// show when focus is lost.
		phoneBg.setBoarderWidth(4);
		phoneBg.setBg_color(Color.parseColor(tradeParams.get("textDefault")));
		phoneInput.setBackgroundColor(Color.parseColor(tradeParams.get("etDefaultBgColor")));
		nextButton.setTextColor(Color.parseColor(tradeParams.get("quickpayColor")));
		nextButtonBg.setBg_color(Color.parseColor(tradeParams.get("buttonBack")));
		phoneTipText.setTextColor(Color.parseColor(tradeParams.get("paytypeColor")));
		supportText.setTextColor(Color.parseColor(tradeParams.get("priceNoColor")));
		// Focus landing on the container is passed straight to the phone input.
		findView(ResourceUtils.getViewId(getActivity(), "ll_main")).setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					phoneInput.requestFocus();
				}
			}
		});
		
		// Focusing ll_main only works as a reset because the listener above forwards that focus to
		// the input, so it must stay after the listener is set.
		if(shouldReset){
			shouldReset = false;
			phoneInput.setText("");
			findView(ResourceUtils.getViewId(getActivity(), "ll_main")).requestFocus();
		}

	}

	void submitPhone(final String phone) {
		final LoadingDialog dialog  = new LoadingDialog(getActivity());
		dialog.show();
		TaskUtils.executeTask(new AsyncTask<Void, Void, Message>(){

			@Override
			protected Message doInBackground(Void... params) {
				// If queryPhoneInfo throws, this empty Message is returned: arg1 is 0 and obj is
				// null. String.valueOf then gives "null", which JSONObject rejects, so the user
				// sees the network error toast.
				Message result = new Message();
				try {
					result = requester.queryPhoneInfo("phone=" + phone+"&d_osname=TV");
				} catch (PayException e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Message response) {
				if((getActivity()==null||!getActivity().isFinishing())&&dialog!=null&&dialog.isShowing()){
		           dialog.dismiss();
		        }
				// The fragment may have detached while the task ran, and every later step needs
				// the activity.
				if(getActivity()==null){
					return;
				}
				// arg1 of 0 means obj holds the reply body; any other value ends here without
				// feedback.
				if (response.arg1 == 0) {
					Object o = response.obj;
					// 业务返回错误的情况
					try {
						JSONObject json = new JSONObject(String.valueOf(o));
						int code = json.optInt("code");
						String msg = json.optString("msg");
						// On code 0 the "data" field is itself a JSON string. It is parsed again
						// to get the step type and the channel id that is copied into the request.
						if (code == 0) {
							String data = json.optString("data");
							JSONObject jsonD = new JSONObject(data);
							int type = jsonD.optInt("type");
							int channelId = jsonD.optInt("channelid");
							PaymentRequest mRer = new PaymentRequest();
							mRer.setChannelid(channelId);
							// The PaymentRequest carries order, merchant and sign from tradeInfo
							// plus the phone. With no tradeInfo, no step is chosen.
							if(tradeInfo!=null){
								mRer.setLepayOrderNo(tradeInfo.getLepayOrderNo());
								mRer.setMerchantBusinessId(tradeInfo.getMerchantBusinessId());
								mRer.setService("lepay.tv.api.show.cashier");
								mRer.setSign(tradeInfo.getSign());
								mRer.setPhone(phone);
								// Type 1 opens the pay detail step and type 2 the model step, both
								// with this request. Type 3 and any other value only show a toast.
								switch (type) {
								case 1:
									callback.showPayDetailFragment(payModes,mRer);
									break;
								case 2:
									callback.showModelFragment(payModes,mRer);
									break;
								case 3:
									ToastUtils2.showToast(getActivity(), HuafeiPhoneFragment.this.getString(ResourceUtils.getStringId(getActivity(), "huafei_phone_toast_dianxin")));
									break;
								default:
									ToastUtils2.showToast(getActivity(), HuafeiPhoneFragment.this.getString(ResourceUtils.getStringId(getActivity(), "huafei_phone_type_error")));
									break;
								}
							}
						}else{
							ToastUtils2.showToast(getActivity(), msg);
						}
						
					} catch (JSONException e) {
						// A body or data field that is not a JSON object lands here.
						ToastUtils2.showToast(getActivity(), HuafeiPhoneFragment.this.getString(ResourceUtils.getStringId(getActivity(), "lepay_networkerror_title1")));
					}
				}
				
			}

			@Override
			protected void onPreExecute() {
			}
			
		}, new Void[]{});
	}

	@Override
	protected void createLoadingDialog() {
		super.createLoadingDialog();
		// Resolves the parent that the phone query's reply handler reports to.
		callback = (CashierSwitchFragment) getParentFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		paymentApi = new PayDialogHelper(getActivity(), contextKey);
		requester = LePayManager.getInstance().getNetworkManager(contextKey);
		loadContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "lepay_pay_huafei"), container, false);
	}

}
