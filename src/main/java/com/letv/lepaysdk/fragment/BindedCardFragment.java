/*
 * Takes the CVV for an already bound card, checks its length, and posts the card's bind id, the
 * CVV and the order's ship-to fields to the card's URL on a background task. The JSON reply
 * decides which dialog appears: a paid dialog with total and tax lines, or a failure dialog with a
 * mapped error message. Setup is spread over the lifecycle: onCreate reads the host activity and
 * its order, onActivityCreated builds resultHelper, and createLoadingDialog reads the arguments
 * written by newInstance and wires the views. The cvv field is written by the UI listeners and
 * read by the background request.
 */
package com.letv.lepaysdk.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.lepaysdk.PayStatus;
import com.letv.lepaysdk.R;
import com.letv.lepaysdk.activity.USPayActivity;
import com.letv.lepaysdk.model.OrderInfo2;
import com.letv.lepaysdk.model.PayChannel;
import com.letv.lepaysdk.model.PayResult;
import com.letv.lepaysdk.api.HttpClient;
import com.letv.lepaysdk.api.PayDialogHelper;
import com.letv.lepaysdk.util.ErrorMessages;
import com.letv.lepaysdk.util.JsonUtils;
import com.letv.lepaysdk.util.Logger2;
import com.letv.lepaysdk.util.ParamsEncoder;
import com.letv.lepaysdk.util.TaskUtils;
import com.letv.lepaysdk.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays with an already bound card after the user has entered its CVV code.
 * 
 */
public class BindedCardFragment extends BaseTradeFragment {
	/**
	 * Filled in createLoadingDialog with the plan hint from ErrorMessages.getPayHint.
	 */
	private TextView subscriptionView;
	/**
	 * Host activity, cast in onCreate; also passed to the HTTP client and checked before results
	 * are shown.
	 */
	private USPayActivity activity;
	private OrderInfo2 orderInfo;
	/**
	 * Bound card from the arguments; gives the bind id, the request URL, the card type and the
	 * masked number.
	 */
	private PayChannel cardInfo;
	/**
	 * Last CVV read from the input, set on focus loss and on each pay click.
	 */
	private String cvv;
	private PayDialogHelper resultHelper;

	/**
	 * The two argument keys must match the ones read back in createLoadingDialog.
	 */
	public static BindedCardFragment newInstance(PayChannel cardInfo, String key) {
		BindedCardFragment instance = new BindedCardFragment();
		Bundle args = new Bundle();
		args.putSerializable("TAG_CARDINFO", cardInfo);
		args.putString("lepay_context", key);
		instance.setArguments(args);
		return instance;

	}

	/**
	 * Builds a "total:" line and a "base+tax" line and shows them in the success dialog; key is
	 * the postUrl the reply came from.
	 */
	private void handlePayResult(PayResult result, String key) {
		StringBuffer totalBuf = new StringBuffer();
		totalBuf.append("total:");
		String symbol = orderInfo.getCurrency();
		// An empty currency falls back to "$", the same rule each later symbol uses.
		totalBuf.append(TextUtils.isEmpty(symbol) ? "$" : symbol);
		String price = result.getPrice();
		String temp = orderInfo.getPrice();
		// The price in the pay result wins; the order's price is used only if it is empty, and
		// "0.00" if both are.
		if (!TextUtils.isEmpty(price)) {
			totalBuf.append(price);
		} else {
			totalBuf.append(TextUtils.isEmpty(temp) ? "0.00" : temp);
		}
		String orderPrice = null;
		String priceOrigin = result.getPriceOrigin();
		// If priceOrigin is missing or not a number, orderPrice stays null, so tax stays "0.00"
		// and the base shows the order's price.
		if (!TextUtils.isEmpty(priceOrigin)) {
			try {
				orderPrice = formatPrice(Double.parseDouble(priceOrigin));
			} catch (NumberFormatException e) {
			}
		}
		StringBuffer taxBuf = new StringBuffer();
		String tax = "0.00";
		try {
			if (!(TextUtils.isEmpty(price) || TextUtils.isEmpty(orderPrice) || "".equals(orderPrice.trim()) || ""
					.equals(price.trim()))) {
				// Tax is the paid price minus the original price; for example 10.80 and 10 give
				// formatPrice of about 0.8.
				tax = formatPrice(Double.parseDouble(price) - Double.parseDouble(orderPrice));
			}
			taxBuf.append(TextUtils.isEmpty(symbol) ? "$" : symbol);
			taxBuf.append(TextUtils.isEmpty(orderPrice) ? temp : orderPrice);
			taxBuf.append("+");
			taxBuf.append(TextUtils.isEmpty(symbol) ? "$" : symbol);
			taxBuf.append(tax);
			taxBuf.append("(tax)");
		} catch (Exception e) {
			// Reached when a price fails to parse; the same line is built with tax left at "0.00".
			taxBuf.append(TextUtils.isEmpty(symbol) ? "$" : symbol);
			taxBuf.append(TextUtils.isEmpty(orderPrice) ? temp : orderPrice);
			taxBuf.append("+");
			taxBuf.append(TextUtils.isEmpty(symbol) ? "$" : symbol);
			taxBuf.append(tax);
			taxBuf.append("(tax)");
		}

		Logger2.info(taxBuf.toString());
		resultHelper.showUspayResultDialog(contextKey, key, PayStatus.OK, totalBuf.toString(), taxBuf.toString());
	}

	/**
	 * The loading dialog is shown before the task starts and is closed only in onPostExecute.
	 */
	private void loadContext() {
		final LoadingDialog dialog = new LoadingDialog(getActivity());
		dialog.showLoading();
		TaskUtils.executeTask(new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// Any exception leaves res null, which onPostExecute reports as a network error.
				String res = null;
				try {
					Map<String, String> httpParams = new HashMap<String, String>();
					httpParams.put("bind_id", cardInfo.getBindId());
					httpParams.put("cvv", cvv);
					httpParams.put("dd_firstname", orderInfo.getShipToFirstName());
					httpParams.put("dd_lastname", orderInfo.getShipToLastName());
					httpParams.put("dd_email", orderInfo.getShipToEmail());
					httpParams.put("dd_phone", orderInfo.getShipToPhoneNum());
					httpParams.put("dd_address_line1", orderInfo.getShipToStreet());
					httpParams.put("dd_address_state", orderInfo.getShipToStreet());
					httpParams.put("dd_address_country", orderInfo.getShipToCountryCode());
					httpParams.put("dd_address_code", orderInfo.getShipToZip());
					httpParams.put("dd_address_city", orderInfo.getShipToCity());

					// Parameters are encoded into one body string before the POST.
					String enHttpParams = ParamsEncoder.encode(httpParams);
					String url = cardInfo.getUrl();

					HttpClient mHttpClient = new HttpClient();
					res = mHttpClient.httpPost(activity, url, enHttpParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Logger2.debug(result + "");
				// Results are dropped, and the dialog left alone, once the host activity is gone
				// or finishing.
				if (activity != null && !activity.isFinishing()) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					if (TextUtils.isEmpty(result)) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), R.string.network_tip, Toast.LENGTH_SHORT).show();
						}
						Logger2.debug("net work error!");

					} else {

						Integer code = JsonUtils.getValue(result, Integer.class, "code");
						// A response without a numeric "code" field is treated like a network
						// error.
						if (code == null) {
							if (getActivity() != null) {
								Toast.makeText(getActivity(), R.string.network_tip, Toast.LENGTH_SHORT).show();
							}
							Logger2.error("code parse error!");
						} else if (code == 0) {
							String payResultUrl = JsonUtils.getValue(result, String.class, "data", "postUrl");
							PayResult payResult = PayResult.fromString(payResultUrl);
							if (payResult == null) {
								Logger2.error("payResult parse error!");
							} else if (payResult.getTradeResult().equals("success")) {
								handlePayResult(payResult, payResultUrl);
							} else {
								String errorStr = ErrorMessages.getErrorMessage(Integer.valueOf(payResult.getCode()));
								resultHelper.showUspayResultDialog(contextKey, errorStr, PayStatus.FAILT, errorStr,
										null);
							}
						} else if (code == 20002) {
							String payResultUrl = JsonUtils.getValue(result, String.class, "data", "postUrl");
							PayResult payResult = PayResult.fromString(payResultUrl);
							if (payResult == null) {
								Logger2.error("payResult parse error!");
							} else if (payResult.getTradeResult().equals("success")) {
								handlePayResult(payResult, payResultUrl);
							} else {
								String errorStr = ErrorMessages.getErrorMessage(Integer.valueOf(payResult.getCode()));
								resultHelper.showUspayResultDialog(contextKey, errorStr, PayStatus.FAILT, errorStr,
										null);
							}
						} else {
							// Any other code is mapped to a message and shown as a failure.
							String errorStr = ErrorMessages.getErrorMessage(code);
							resultHelper.showUspayResultDialog(contextKey, errorStr, PayStatus.FAILT, errorStr, null);
						}

					}
				}
			};
		});

	}

	/**
	 * Uses activity, so it depends on onCreate having run; without card info it shows a toast and
	 * closes the activity.
	 */
	@Override
	protected void createLoadingDialog() {
		super.createLoadingDialog();
		cardInfo = (PayChannel) getArguments().getSerializable("TAG_CARDINFO");
		this.contextKey = getArguments().getString("lepay_context");
		if (cardInfo == null) {
			Toast.makeText(activity, "CardInfo is Empty!", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			TextView cardTypeView = (TextView) findView(R.id.tv_card_type);
			TextView cardNumberView = (TextView) findView(R.id.tv_card_number);
			final TextView requiredView = (TextView) findView(R.id.tv_required);
			subscriptionView = (TextView) findView(R.id.tv_tip_subscription);
			subscriptionView.setText(ErrorMessages.getPayHint(false, activity.isSubscribed()));
			final EditText cvvEdit = (EditText) findView(R.id.et_cvv_code);
			cardTypeView.setText(cardInfo.getCardTypeName());
			cardNumberView.setText(cardInfo.getMaskedCardNum());
			// The CVV itself is kept out of the log
			cvvEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable editable) {
					Logger2.debug("afterTextChanged:length = " + editable.length());
				}

				@Override
				public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
					Logger2.debug("beforeTextChanged:start = " + start + ";count = " + count + ";after = " + after);
				}

				@Override
				public void onTextChanged(CharSequence sequence, int start, int before, int count) {
					Logger2.debug("onTextChanged:start = " + start + ";before = " + before + ";count = " + count);
				}
			});
			// On focus loss, any 3 or 4 character CVV passes, whatever the card type; the stricter
			// check happens on click.
			cvvEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						requiredView.setVisibility(View.INVISIBLE);
					} else {
						cvv = cvvEdit.getText().toString();
						if (TextUtils.isEmpty(cvv)) {
							requiredView.setText(R.string.required);
							requiredView.setVisibility(View.VISIBLE);
						} else if (cvv.length() != 3 && cvv.length() != 4) {
							requiredView.setText(R.string.invalid);
							requiredView.setVisibility(View.VISIBLE);
						} else {
							requiredView.setVisibility(View.INVISIBLE);
						}
					}
				}
			});
			findView(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-reads the input, since the field can change without a focus change.
					cvv = cvvEdit.getText().toString();
					if (cvv.length() == 0) {
						requiredView.setText(R.string.required);
						requiredView.setVisibility(View.VISIBLE);
					} else {
						if (cardInfo != null) {
							int cardType = cardInfo.getCardType();
							Logger2.info("cardType: " + cardType);
							// card type 23 uses a four digit code, all others three
							int cvvLength = cardType == 23 ? 4 : 3;
							if (cvv.length() != cvvLength) {
								requiredView.setText(R.string.invalid);
								requiredView.setVisibility(View.VISIBLE);
								return;
							}
						}
						requiredView.setVisibility(View.INVISIBLE);
						// Sends the request only after the CVV has passed the card-type length
						// check.
						loadContext();
					}
				}
			});
			// Focus starts in the CVV field, so leaving it later triggers the focus check.
			cvvEdit.requestFocus();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here, so a result dialog can only be shown once the activity is created.
		resultHelper = new PayDialogHelper(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a USPayActivity or this cast throws; the order is read once and reused
		// for the request and the totals.
		activity = (USPayActivity) getActivity();
		orderInfo = activity.getOrderInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.lepay_fragment_uspay_binded_card, container, false);
	}

}
