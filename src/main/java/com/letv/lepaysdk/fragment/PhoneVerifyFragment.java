/*
 * Drives an overseas card payment form that confirms a mobile number with an SMS code and then
 * polls the order until the server reports it paid. onActivityCreated runs after onCreateView has
 * found the views: it parses the arguments from newInstance in loadContext, attaches listeners in
 * bindListeners, then prefills the form from the bound mobile in fillData. Requesting a code posts
 * the number to the channel's SMS URL and stores the returned postUrl. Submitting posts the code
 * to postUrl; on success the waiting dialog takes over, and its failure path polls the order
 * through queryOrder, retryRunnable and handler. A confirmed order finishes the activity with
 * result 18, while a rejected code sets result 20.
 */
package com.letv.lepaysdk.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.lepaysdk.Resources2;
import com.letv.lepaysdk.api.HttpClient;
import com.letv.lepaysdk.api.PayDialogHelper;
import com.letv.lepaysdk.callback2.ResultListener;
import com.letv.lepaysdk.PayChannels;
import com.letv.lepaysdk.model.ApiResult;
import com.letv.lepaysdk.model.BindMobileInfo;
import com.letv.lepaysdk.model.ChannelList;
import com.letv.lepaysdk.model.OrderInfo2;
import com.letv.lepaysdk.model.PayChannel;
import com.letv.lepaysdk.model.PayParams;
import com.letv.lepaysdk.utils.CountryCodes;
import com.letv.lepaysdk.util.ImageLoader2;
import com.letv.lepaysdk.util.JsonUtils;
import com.letv.lepaysdk.util.Logger2;
import com.letv.lepaysdk.util.ParamsEncoder;
import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.util.ToastUtils2;
import com.letv.lepaysdk.view.ErrorDialog;
import com.letv.lepaysdk.view.LoadingDialog;
import com.letv.lepaysdk.view.PopupSpinner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerifyFragment extends BaseTradeFragment {

	private EditText telEditText;

	private EditText checkCodeEditText;

	private Button getCodeButton, continueButton;

	private RelativeLayout checkCodeLayout;

	private TextView verifyCodeErrorText;

	private TextView telErrorText;

	/**
	 * Created in onActivityCreated; its waiting dialog decides whether the code is resubmitted or
	 * the order is polled.
	 */
	protected PayDialogHelper paymentFlow;

	/**
	 * Target of verifyCode; set from the data of a successful SMS request or from the channel's
	 * second SMS URL inside isCheckCodeValid.
	 */
	private String postUrl;

	private String errorMessage;

	private Button nationCodeButton;

	private PopupSpinner countryPopup;

	/**
	 * Chosen dialing area; its amount is the prefix used by getPhoneNumber, and both
	 * requestSmsCode and submitCheckCode refuse to send while it is null.
	 */
	private PayParams selectedNation;

	private ImageView photoView;

	private TextView nameText, priceText, userNameText;

	private PayChannel cardInfo;

	/**
	 * Holds the mobile already bound to the user, which splitPhone reads as prefix, dash, local
	 * number.
	 */
	private BindMobileInfo phoneInfo;

	/**
	 * Written by the phone text watcher; isPhoneNumberChanged computes its own local value instead
	 * of reading this field.
	 */
	private boolean phoneChanged = false;

	private OrderInfo2 orderInfo;

	/**
	 * Cleared on the first paid response so the activity result is set and finish is called only
	 * once.
	 */
	private boolean notFinished = true;

	/**
	 * Packs the order response JSON, the chosen channel and the mobile string into arguments;
	 * loadContext reads the first two back by the same keys.
	 */
	public static Fragment newInstance(String json, PayChannel channel, String mobileInfo) {
		Fragment f = new PhoneVerifyFragment();
		Bundle b = new Bundle();
		b.putString("TAG_RESPONSE", json);
		b.putSerializable("TAG_CARDINFO", channel);
		b.putString("lepay_context", mobileInfo);
		f.setArguments(b);

		return f;
	}

	/**
	 * Posts the encoded mobile to the channel's SMS URL off the main thread, with a loading dialog
	 * shown until the reply; code 0 stores postUrl for the later verifyCode call, and any other
	 * code shows the server message.
	 */
	private void sendSmsCode(final String code) {
		final LoadingDialog dialog = new LoadingDialog(getActivity());
		dialog.show();
		new AsyncTask<Void, Void, String>() {

			protected String requestInBackground(Void... v) {
				String result = null;
				try {
					HttpClient httpClient = new HttpClient();
					result = httpClient.httpPost(getActivity(), cardInfo.getSmsurl(), code);
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				return result;
			};

			protected void handleResult(String result) {

				super.onPostExecute(result);
				Logger2.error("" + result);
				dialog.dismiss();
				// A null or empty body means the post threw or returned nothing, so it is reported
				// as a network problem.
				if (TextUtils.isEmpty(result)) {
					Toast.makeText(getActivity(), Resources2.String.network_tip, Toast.LENGTH_SHORT)
							.show();
					Logger2.error("net work error!");
				}
				else {
					try {
						JSONObject json = new JSONObject(result);
						ApiResult apiResult = ApiResult.fromJson(json);
						if (apiResult.code == 0) {
							// The data field is itself a JSON string that carries postUrl.
							JSONObject obj = new JSONObject(apiResult.data);
							postUrl = obj.optString("postUrl");
							ToastUtils2.showToast(getActivity(), getString(ResourceUtils.getStringId(
									getActivity(), "lepay_hw_sendmsgtoast")));
						}
						else {
							ToastUtils2.showToast(getActivity(), apiResult.errorMsg);
						}
					}
					catch (JSONException je) {
						Logger2.error("jsonException");
					}
					catch (Exception e) {
					}
				}
			};

			@Override
			protected String doInBackground(Void... params) {
				return requestInBackground(params);
			}

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}
		}.execute();

	}

	/**
	 * Shows the payment waiting dialog; success re-validates and resubmits the check code, and
	 * failure starts polling the order by its token.
	 */
	private void startPayment(final String code) {
		paymentFlow.showWaitingDialog(new ResultListener() {

			@Override
			public void onSuccess() {
				submitCheckCode();
			}

			@Override
			public void onFailure() {
				// Resetting the counter gives each failure a fresh budget: one query here, then up
				// to five more from retryRunnable.
				runCount = 0;
				// This dialog stays up until a query reports the order paid or the retries run
				// out.
				loadingDialog2 =  new LoadingDialog(getActivity());
				if (loadingDialog2 != null) {
					loadingDialog2.show();
				}
				String orderToken = orderInfo.getToken();
				queryOrder(orderToken);
			}
		});
	}

	LoadingDialog loadingDialog2;

	/**
	 * Message 1 means the retries are used up: it hides the polling dialog, drops any queued retry
	 * and shows the pay failure toast.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {

			case 1:
				if(loadingDialog2!=null)
				loadingDialog2.dismiss();
				handler.removeCallbacks(retryRunnable);	
				ToastUtils2.showToast(getActivity(), getString(ResourceUtils.getStringId(getActivity(), "lepay_hk_sms_payfailt")));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Schedules the next order query 2000 ms later on the main thread handler.
	 */
	void startCountdown() {
		handler.postDelayed(retryRunnable, 2000);
	}

	int runCount = 0;

	/**
	 * With runCount 0 to 4 it queries again and increments, so five retries follow the first query
	 * from onFailure; on the sixth run runCount is 5 and message 1 ends polling.
	 */
	Runnable retryRunnable = new Runnable() {
		@Override
		public void run() {
		    if(runCount>4){
		    	Log.e("Ta", "removeCallbacks runCount: "+runCount);
		    	handler.sendEmptyMessage(1);
		    }else{
		    	queryOrder(orderInfo.getToken());
		    	Log.e("Ta", "runCount: "+runCount);
		    	runCount++;
		    }
		}
	};

	private void showCountryPopup() {
		// The popup width comes from a dimension resource, and the popup drops down under the area
		// button.
		int width = (int) getResources().getDimension(ResourceUtils.getDimenId(getActivity(), "lepay_hw_et_width"));
		countryPopup.setWidth(width);
		countryPopup.showAsDropDown(nationCodeButton);
	}

	/**
	 * Posts the encoded check code to postUrl; code 0 passes the reply's errorMsg on to
	 * startPayment, otherwise an error dialog appears and the activity result is set to 20 without
	 * finishing.
	 */
	void verifyCode(final String code) {
		final LoadingDialog dialog = new LoadingDialog(getActivity());
		dialog.show();
		new AsyncTask<Void, Void, String>() {

			protected String requestInBackground(Void... v) {
				String result = null;
				try {
					HttpClient httpClient = new HttpClient();
					result = httpClient.httpPost(getActivity(), postUrl, code);
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				return result;
			};

			protected void handleResult(String result) {
				super.onPostExecute(result);
				Logger2.error("" + result);
				dialog.dismiss();
				if (TextUtils.isEmpty(result)) {
					Toast.makeText(getActivity(), Resources2.String.network_tip, Toast.LENGTH_SHORT)
							.show();
					Logger2.error("net work error!");
				}
				else {
					try {
						JSONObject json = new JSONObject(result);
						ApiResult apiResult = ApiResult.fromJson(json);
						if (apiResult.code == 0) {
							String orderId = apiResult.errorMsg;
							startPayment(orderId);
						}
						else {
							new ErrorDialog(getActivity()).showError(Resources2.String.pay_error,
									apiResult.errorMsg);
							getActivity().setResult(20);
						}
					}
					catch (JSONException je) {
						Logger2.error("json parser error!");
					}
				}
			};

			@Override
			protected String doInBackground(Void... params) {
				return requestInBackground(params);
			}

			@Override
			protected void onPostExecute(String result) {

				handleResult(result);
			}
		}.execute();
	}

	/**
	 * Splits on dashes only when one appears after the first character, e.g. "852-91234567" gives
	 * ["852","91234567"], while "-123" or "123" give null; callers accept only exactly two parts.
	 */
	String[] splitPhone(String tel) {
		boolean phoneIsOk = tel.indexOf("-") > 0 && tel.indexOf("-") > 0;
		String[] infos = null;
		if (phoneIsOk) {
			infos = tel.split("-");
		}
		return infos;
	}

	/**
	 * Gets the order status from the API host path ending in the token; an empty reply, a non-zero
	 * code or an unparsable body schedules another try through startCountdown, and code 0 finishes
	 * the activity.
	 */
	void queryOrder(final String orderId) {

		new AsyncTask<Void, Void, String>() {

			protected String requestInBackground(Void... v) {
				String result = null;
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("code", orderId);
					ParamsEncoder.encode(params);
					StringBuffer url = new StringBuffer(PayChannels.ApiHost.currentUrl);
					url.append("/pay/queryOverseaOrder");
					url.append("/");
					url.append(orderId);
					Logger2.debug(url.toString());
					HttpClient httpClient = new HttpClient();
					result = httpClient.httpGet(getActivity(), url.toString());
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				return result;
			};

			protected void handleResult(String result) {

				super.onPostExecute(result);
				Logger2.error("" + result);
				if (TextUtils.isEmpty(result)) {
					// Network failures also reschedule, so polling goes on until the retry limit
					// is reached.
					startCountdown();
					Toast.makeText(getActivity(), Resources2.String.network_tip, Toast.LENGTH_SHORT)
							.show();
					Logger2.error("net work error!");
				}
				else {
					try {
						JSONObject json = new JSONObject(result);
						ApiResult apiResult = ApiResult.fromJson(json);
						if (apiResult.code == 0) {
							if(loadingDialog2!=null)
							loadingDialog2.dismiss();
							if (notFinished) {
								String currency = orderInfo.getCurrency();
								StringBuffer priceString = new StringBuffer();
								priceString.append(currency);
								priceString.append(orderInfo.getPrice());

								notFinished = false;
								Intent intent = new Intent();

								// Result 18 tells the calling activity the order is paid; the
								// intent carries no extras.
								getActivity().setResult(18, intent);
								getActivity().finish();
							}
						}
						else {
							// Keeps the latest server message from a not-yet-paid reply.
							errorMessage = apiResult.errorMsg;
							startCountdown();
						}
					}
					catch (JSONException je) {
						Logger2.error("json parser error!");
						startCountdown();
					}
				}
			};

			@Override
			protected String doInBackground(Void... params) {
				return requestInBackground(params);
			}

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}
		}.execute();

	}

	/**
	 * orderInfo comes from the "orderInfo" value inside the response JSON and phoneInfo from the
	 * channel list parsed from the same JSON; with an empty response both stay null.
	 */
	void loadContext() {
		String json = getArguments().getString("TAG_RESPONSE");
		cardInfo = (PayChannel) getArguments().getSerializable("TAG_CARDINFO");
		if (TextUtils.isEmpty(json)) {
			Logger2.error("response is empty!");
		}
		else {
			orderInfo = OrderInfo2.fromJson((String) JsonUtils.getValue(json, "orderInfo", 0));
			phoneInfo = ChannelList.parse(json).getUserInfo();

		}

	}

	/**
	 * Gives the three buttons selected or normal backgrounds on focus, wires code request and
	 * submit, toggles the code controls as the number is edited, and creates the country popup
	 * that sets selectedNation.
	 */
	void bindListeners() {
		nationCodeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					nationCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(getActivity(), "lepay_sendmsg_selected"));
				}
				else {
					nationCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(getActivity(), "lepay_sendmsg_normal"));
				}

			}
		});
		getCodeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					getCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(getActivity(), "lepay_sendmsg_selected"));
				}
				else {
					getCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(getActivity(), "lepay_sendmsg_normal"));
				}

			}
		});
		continueButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					continueButton.setBackgroundResource(ResourceUtils.getDrawableId(getActivity(), "lepay_sendmsg_selected"));
				}
				else {
					continueButton.setBackgroundResource(ResourceUtils.getDrawableId(getActivity(), "lepay_sendmsg_normal"));
				}

			}
		});
		getCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Moves focus to the code field so the user can type the SMS code once it arrives.
				checkCodeEditText.requestFocus();
				checkCodeEditText.setFocusable(true);
				requestSmsCode();
			}

		});
		continueButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				submitCheckCode();
			}

		});
		telEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				// Acts only on non-empty input with a non-empty bound mobile: input different from
				// the bound local number shows the code controls, a match hides them, and a bound
				// mobile that does not split into two parts always shows them.
				if (arg0 != null && arg0.toString().length() > 0) {
					// 手机是否可用
					String tel = phoneInfo.getBindMobile();
					if (!TextUtils.isEmpty(tel) && tel.length() > 0) {
						String[] infos = splitPhone(tel);
						String input = telEditText.getText().toString();
						if (null != infos && infos.length == 2) {
							if (!input.equals(infos[1])) {
								phoneChanged = true;
								checkCodeLayout.setVisibility(View.VISIBLE);
								getCodeButton.setVisibility(View.VISIBLE);
							}
							else {
								phoneChanged = false;
								checkCodeLayout.setVisibility(View.GONE);
								getCodeButton.setVisibility(View.GONE);
							}
						}
						else {
							phoneChanged = false;
							checkCodeLayout.setVisibility(View.VISIBLE);
							getCodeButton.setVisibility(View.VISIBLE);
						}
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		countryPopup = new PopupSpinner(getActivity());
		countryPopup.setOnCountrySelectedListener(new PopupSpinner.OnCountrySelectedListener() {

			@Override
			public void onCountrySelected(PayParams item) {
				// The button label uses the format "reference(amount)", the same one fillData
				// uses.
				selectedNation = item;
				StringBuffer priceString = new StringBuffer();
				priceString.append(item.reference);
				priceString.append("(");
				priceString.append(item.amount);
				priceString.append(")");
				nationCodeButton.setText(priceString.toString());
			}
		});
		nationCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCountryPopup();
			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// loadContext must run before fillData, which reads orderInfo and phoneInfo, and
		// bindListeners creates countryPopup before the area button can be clicked.
		super.onActivityCreated(savedInstanceState);

		paymentFlow = new PayDialogHelper(getActivity());
		// parse arguments
		loadContext();
		// bind listeners
		bindListeners();

		// make form fill
		fillData();
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Views are looked up by resource name through ResourceUtils, or through Resources2 ids.
		View rootView = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "lepay_pay_cardpaycontent"), container, false);
		telEditText = (EditText) rootView.findViewById(ResourceUtils.getViewId(getActivity(), "lepay_et_tel"));
		checkCodeEditText = (EditText) rootView.findViewById(ResourceUtils.getViewId(getActivity(), "lepay_et_checkcode"));
		getCodeButton = (Button) rootView.findViewById(ResourceUtils.getViewId(getActivity(), "tv_getcode"));
		continueButton = (Button) rootView.findViewById(ResourceUtils.getViewId(getActivity(), "tv_continue"));
		checkCodeLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId(getActivity(), "lepay_rl_checkcode"));
		verifyCodeErrorText = (TextView) rootView.findViewById(ResourceUtils.getViewId(getActivity(), "tv_verifycodeerror"));
		telErrorText = (TextView) rootView.findViewById(ResourceUtils.getViewId(getActivity(), "tv_telcodeerror"));
		nationCodeButton = (Button) rootView.findViewById(ResourceUtils.getViewId(getActivity(), "lepay_btn_nationcode"));
		photoView = (ImageView) rootView.findViewById(Resources2.Id.iv_photo);

		nameText = (TextView) rootView.findViewById(Resources2.Id.tv_name);
		priceText = (TextView) rootView.findViewById(Resources2.Id.tv_price);
		userNameText = (TextView) rootView.findViewById(Resources2.Id.tv_user_name);
		return rootView;
	}

	void requestSmsCode() {
		// Needs a non-blank number and a chosen area; the payload is the mobile as
		// "amount-number", encoded by ParamsEncoder.
		boolean b = isPhoneInputValid();
		if (b) {

			if (selectedNation != null) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", getPhoneNumber());
				String jsonParams = ParamsEncoder.encode(map);
				sendSmsCode(jsonParams);
			}
			else {
				ToastUtils2.showToast(getActivity(), getString(ResourceUtils.getStringId(getActivity(), "lepay_hw_choosecode")));
			}
		}

	}

	// 提交验证码和手机号码
	void submitCheckCode() {

		// Runs from the continue button and again from the waiting dialog's success path; a
		// passing check posts the typed code to postUrl.
		boolean isOk = isCheckCodeValid();
		if (isOk) {
			String code = checkCodeEditText.getText().toString();
			if (selectedNation != null) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("code", code);
				String jsonParams = ParamsEncoder.encode(map);
				verifyCode(jsonParams);
			}
			else {
				ToastUtils2.showToast(getActivity(), getString(ResourceUtils.getStringId(getActivity(), "lepay_hw_choosecode")));
			}
		}
	}

	boolean isPhoneInputValid() {
		boolean isOk = false;
		String phone = telEditText.getText().toString();
		if (TextUtils.isEmpty(phone) || "".equals(phone.trim())) {
			ToastUtils2.showToast(getActivity(), getString(ResourceUtils.getStringId(getActivity(), "lepay_hw_inputtel")));
		}
		else {
			isOk = true;
		}
		return isOk;
	}

	/**
	 * Returns true only for a non-blank phone and settles postUrl along the way. Without a bound
	 * mobile, a blank code fails; an empty postUrl also fails but is first filled from the second
	 * SMS URL, so a later tap can pass. With a bound mobile, a changed number with a blank code
	 * fails.
	 */
	boolean isCheckCodeValid() {
		boolean isOk = false;
		String checkCode = checkCodeEditText.getText().toString();
		String phone = telEditText.getText().toString();
		if (TextUtils.isEmpty(phone) || "".equals(phone.trim())) {
			ToastUtils2.showToast(getActivity(), getString(ResourceUtils.getStringId(getActivity(), "lepay_hw_inputtel")));
		}
		else {
			String boundPhone = phoneInfo.getBindMobile();
			if (TextUtils.isEmpty(boundPhone) || "".equals(boundPhone.trim())) {
				if (TextUtils.isEmpty(checkCode) || "".equals(checkCode.trim())) {
					ToastUtils2.showToast(getActivity(), getString(ResourceUtils.getStringId(getActivity(), "lepay_hw_inputcheckcode")));
					return isOk;
				}
				if (TextUtils.isEmpty(postUrl) || "".equals(postUrl)) {
					ToastUtils2.showToast(getActivity(), getString(ResourceUtils.getStringId(getActivity(), "lepay_hw_getvc")));
					String url = cardInfo.getSmsurl2();
					if (!TextUtils.isEmpty(url)) {
						postUrl = url;
					}
					return isOk;
				}
			}
			else {
				if (isPhoneNumberChanged() && TextUtils.isEmpty(checkCode) && checkCode.trim().length() <= 0) {
					ToastUtils2.showToast(getActivity(), getString(ResourceUtils.getStringId(getActivity(), "lepay_hw_getvc")));
					return isOk;
				}
			}
			// An empty postUrl takes the second SMS URL; a set postUrl is replaced by it when the
			// input equals the bound local number, so an unchanged bound number is verified there.
			String url = cardInfo.getSmsurl2();
			if (TextUtils.isEmpty(postUrl)) {
				if (!TextUtils.isEmpty(url)) {
					postUrl = url;
				}
			}
			else {
				if (boundPhone != null && boundPhone.indexOf("-") > 0) {
					String[] infos = splitPhone(boundPhone);
					if (infos.length > 0 && infos.length == 2) {
						String input = phone;
						if (TextUtils.equals(input, infos[1])) {
							postUrl = url;
						}
					}
				}
			}
			isOk = true;
		}
		return isOk;
	}

	void fillData() {
		ImageLoader2.with(getActivity()).load(orderInfo.getProduct().getImg1X1(), photoView);

		StringBuffer priceString = new StringBuffer();
		// The price text is the currency followed by the price formatted through the money_us
		// string.
		priceString.append(orderInfo.getCurrency());
		priceString.append(getString(Resources2.String.money_us, orderInfo.getPrice()));
		priceText.setText(priceString);

		userNameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		nameText.setText(orderInfo.getProduct().getName());
		userNameText.setText(orderInfo.getUsername());

		// With a bound mobile the number is prefilled, the code controls are hidden and the phone
		// notice is shown; e.g. "852-91234567" fills in "91234567" and looks up the area "+852".
		String tel = phoneInfo.getBindMobile();
		if (TextUtils.isEmpty(tel) || "".equals(tel.trim())) {
			telErrorText.setVisibility(View.GONE);
			telErrorText.setText("");
		}
		else {
			String[] infos = splitPhone(tel);
			if (null != infos && infos.length == 2) {
				String pre = infos[1];
				telEditText.setText(pre);
				String key = "+" + infos[0];
				PayParams param = CountryCodes.findCountryByCode(key);
				if (null != param) {
					StringBuffer sb = new StringBuffer();
					sb.append(param.reference);
					sb.append("(");
					sb.append(param.amount);
					sb.append(")");
					nationCodeButton.setText(sb.toString());
					selectedNation = param;
				}
				else {
					// An unknown prefix leaves selectedNation null, so the user must pick an area
					// before sending.
					nationCodeButton.setText(getString(ResourceUtils.getStringId(getActivity(), "lepay_hw_selectedarea")));
				}
			}
			else {
				telEditText.setText(tel);
				nationCodeButton.setText(getString(ResourceUtils.getStringId(getActivity(), "lepay_hw_selectedarea")));
			}

			checkCodeLayout.setVisibility(View.GONE);
			getCodeButton.setVisibility(View.GONE);
			telErrorText.setText(getString(ResourceUtils.getStringId(getActivity(), "lepay_hw_telerror")));
			telErrorText.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Reports unchanged only when the bound mobile splits into exactly two parts and the input
	 * equals the second; an empty or unsplittable bound mobile counts as changed.
	 */
	boolean isPhoneNumberChanged() {
		// 手机是否可用
		String tel = phoneInfo.getBindMobile();
		boolean phoneChanged = true;
		if (!TextUtils.isEmpty(tel) && tel.length() > 0) {
			String[] infos = splitPhone(tel);
			String telephone = telEditText.getText().toString();
			if (null != infos && infos.length == 2) {
				if (telephone.equals(infos[1])) {
					phoneChanged = false;
				}
			}
		}
		return phoneChanged;
	}

	/**
	 * Joins the selected area's amount and the typed number with a dash, the shape splitPhone
	 * reads; selectedNation must be non-null, which requestSmsCode checks first.
	 */
	String getPhoneNumber() {
		String phone = telEditText.getText().toString();
		StringBuffer phoneString = new StringBuffer();
		phoneString.append(selectedNation.amount);
		phoneString.append("-");
		phoneString.append(phone);
		return phoneString.toString();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes any queued retry so no scheduled order query runs after the fragment is
		// destroyed.
		handler.removeCallbacks(retryRunnable);	
	}
}
