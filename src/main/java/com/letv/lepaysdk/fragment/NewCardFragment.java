/*
 * Collects a new card's number, expiry date and security code, checks them as the user types and
 * when fields lose focus, then runs a two-stage payment. onActivityCreated calls loadArguments,
 * which reads what newInstance packed and fills the order summary into views that
 * createLoadingDialog must already have bound. The listeners wired in createLoadingDialog keep
 * cardNumber, cardValid, expiryDate and expiryValid current, and isFormValid reads these fields.
 * The pay button posts the card fields in the background; on code 0 the returned postUrl and
 * postParams, merged with the card fields, are posted from a WebView. The first redirect that
 * WebView reports is passed to onPayResult, which sets the activity result.
 */
package com.letv.lepaysdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import com.letv.lepaysdk.Resources2;
import com.letv.lepaysdk.api.HttpClient;
import com.letv.lepaysdk.model.OrderInfo2;
import com.letv.lepaysdk.model.PayChannel;
import com.letv.lepaysdk.util.ImageLoader2;
import com.letv.lepaysdk.util.JsonUtils;
import com.letv.lepaysdk.util.Logger2;
import com.letv.lepaysdk.util.NetworkUtils2;
import com.letv.lepaysdk.util.ParamsEncoder;
import com.letv.lepaysdk.view.ErrorDialog;
import com.letv.lepaysdk.view.LoadingDialog;

public class NewCardFragment extends BaseTradeFragment {

	/**
	 * Reset to 0 before each WebView post and incremented by onPayResult, so
	 * shouldOverrideUrlLoading hands only the first redirect to onPayResult; later redirects just
	 * dismiss the dialog.
	 */
	private int loadCount;
	/**
	 * Created in onAttach, shown by submitCardPay, and dismissed and nulled in onDestroy, which is
	 * why the later callbacks check it for null.
	 */
	private LoadingDialog loadingDialog3;
	private LinearLayout tipLayout;
	private RelativeLayout leftLayout; 
	private TextView urlText;
	private ImageView photoView;
	private TextView nameView;
	private TextView subDescriptionView;
	private TextView descriptionView;
	private TextView priceView;
	private TextView userNameView;
	private EditText cardNumberEdit;
	private ImageView cardIconView;
	private EditText expirationEdit;
	private EditText securityCodeEdit;
	private CheckBox saveCheckBox;
	private Button payButton;
	private String cardNumber;
	/**
	 * Set by checkCardNumber from the number's prefix and cleared by the card field's focus
	 * listener when the length is not 13, 15, 16 or 19.
	 */
	private boolean cardValid;
	/**
	 * Holds the "MM/YY" text captured when the expiry field loses focus, so it is current only
	 * after that field has been left.
	 */
	private String expiryDate;
	private boolean expiryValid;
	private String securityCode;
	/**
	 * Keeps the code of the last matched prefix branch; a later non-matching number clears
	 * cardValid but leaves this value unchanged.
	 */
	private String cardType;
	private OrderInfo2 orderInfo;
	private PayChannel cardInfo;
	private WebView webView;

	/**
	 * Packs the arguments under the keys that loadArguments reads back.
	 */
	public static Fragment newInstance(String response, PayChannel cardInfo,
			String lepayContext) {
		Fragment fragment = new NewCardFragment();
		Bundle bundle = new Bundle();
		bundle.putString("TAG_RESPONSE", response);
		bundle.putSerializable("TAG_CARDINFO", cardInfo);
		bundle.putString("lepay_context", lepayContext);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Searches the children of view's parent for the first one whose runtime class simple name is
	 * exactly "TextView", so subclasses such as EditText never match. Passing the field or the
	 * field's parent chooses which container is searched.
	 */
	private void setTipVisible(View view, boolean visible) {
		ViewGroup parent = (ViewGroup) view.getParent();
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) { 
			View child = parent.getChildAt(i);
			if (child.getClass().getSimpleName().equals("TextView")) {
				child.setVisibility( visible ? View.VISIBLE : View.INVISIBLE);
				break;
			}
		}
	}

	/**
	 * Uses the same sibling lookup as setTipVisible, but sets the text from strId before toggling
	 * visibility.
	 */
	private void setTipText(View view, boolean visible, int strId) {
		ViewGroup parent = (ViewGroup) view.getParent();
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			if (child.getClass().getSimpleName().equals("TextView")) {
				((TextView) child).setText(getString(strId));
				child.setVisibility( visible? View.VISIBLE : View.INVISIBLE);
				break;
			}
		}
	}

	/**
	 * Counts this load so later redirects are not read as results. An empty URL is treated as a
	 * network failure. Otherwise trade_result is read from the URL's query: "success" sets result
	 * 18 with USPAY_RESULT and finishes the activity; any other value shows an error dialog and
	 * sets result 20, leaving the activity open.
	 */
	private void onPayResult(String url) {
		loadCount ++;
		if (loadingDialog3 != null) {
			loadingDialog3.dismiss();
		}
		Logger2.debug("url7777:" + url);
		if(TextUtils.isEmpty(url)){
			Toast.makeText(getActivity(), Resources2.String.network_tip, Toast.LENGTH_SHORT).show();
			Logger2.error("net work error!");
		}else{
			String	 payResult = NetworkUtils2.getMapValue(NetworkUtils2.parseQuery(url), "trade_result");
			if ("success".equals(payResult)) {
				Intent intent = new Intent();
				intent.putExtra("USPAY_RESULT", payResult);
				getActivity().setResult(18, intent);
				getActivity().finish();
			} else {
				new ErrorDialog(getActivity()).showError(Resources2.String.pay_error,
						Resources2.String.lepay_dialog_failt);
				getActivity().setResult(20);
			}
		}
	}
	
	/**
	 * Strips the spaces the input filter inserts, then tests the leading digits from the shortest
	 * prefix to the longest and returns on the first match. Example: "6011 0000" becomes
	 * "60110000"; 6 fails the one-digit test, 60 fails the two-digit tests, 601 is outside
	 * 644–649, and 6011 matches, giving "004". The argument required is true only from the focus
	 * listener; typing passes false, so no tip is shown while editing.
	 */
	private void checkCardNumber(boolean required) {
		cardNumber = cardNumberEdit.getText().toString().trim().replace(" ", "");
		if (TextUtils.isEmpty(cardNumber)) {
			if (required) 
				setTipText((View) cardNumberEdit.getParent(), true, Resources2.String.required);
			cardIconView.setImageResource(Resources2.Drawable2.icon_card_normal);
			cardValid = false;
			return;
		}
		
		int length = cardNumber.length();
		// Cleared before matching, so every path that finds no match ends invalid, including
		// numbers of one to five digits that fall through without resetting the icon or showing a
		// tip.
		cardValid = false;
		// visa
		if (Integer.valueOf(cardNumber.substring(0, 1)) == 4) {
			cardValid = true;
			cardType = "001";
			cardIconView.setImageResource(Resources2.Drawable2.icon_card_visa);
			setTipVisible((View) cardNumberEdit.getParent(), false);
			return;
		}

		if (length >= 2) {

			// ae
			int strt2 = Integer.valueOf(cardNumber.substring(0, 2));
			if (strt2 == 34 || strt2 == 37) {
				cardValid = true;
				cardType = "003";
				cardIconView.setImageResource(Resources2.Drawable2.icon_card_ae);
				setTipVisible((View) cardNumberEdit.getParent(), false);
				return;
			}

			// master
			if (strt2 >= 51 && strt2 <= 55) {
				cardValid = true;
				cardType = "002";
				cardIconView.setImageResource(Resources2.Drawable2.icon_card_master);
				setTipVisible((View) cardNumberEdit.getParent(), false);
				return;
			}

			// discover
			if (strt2 == 65) {
				cardValid = true;
				cardType = "004";
				cardIconView.setImageResource(Resources2.Drawable2.icon_card_discover);
				setTipVisible((View) cardNumberEdit.getParent(), false);
				return;
			}

			if (length >= 3) {
				// discover
				int strt3 = Integer.valueOf(cardNumber.substring(0, 3));
				if (strt3 >= 644 && strt3 <= 649) {
					cardValid = true;
					cardType = "004";
					cardIconView.setImageResource(Resources2.Drawable2.icon_card_discover);
					setTipVisible((View) cardNumberEdit.getParent(), false);
					return;
				}

				if (length >= 4) {
					int strt4 = Integer.valueOf(cardNumber.substring(0, 4));
					if (strt4 == 6011) {
						cardValid = true;
						cardType = "004";
						cardIconView.setImageResource(Resources2.Drawable2.icon_card_discover);
						setTipVisible((View) cardNumberEdit.getParent(), false);
						return;
					}
					
					if (length >= 6) {
						int strt6 = Integer.valueOf(cardNumber.substring(0, 6));
						// The six-digit range is tested last, after every shorter prefix has
						// failed.
						if (strt6 >= 622126 && strt6 <= 622925) {
							cardValid = true;
							cardType = "004";
							cardIconView.setImageResource(Resources2.Drawable2.icon_card_discover);
							setTipVisible((View) cardNumberEdit.getParent(), false);
							return;
						}
						
						// six or more digits matched no accepted card type
						cardIconView.setImageResource(Resources2.Drawable2.icon_card_normal);
						if (required) 
							setTipText(cardNumberEdit, true, Resources2.String.not_accepted);
						cardValid = false;
					}
				}
			}
		}
	}
	
	/**
	 * A missing PayChannel finishes the activity and returns before anything else, including
	 * loadContext. An order without a product leaves the summary views as inflated.
	 */
	private void loadArguments() {
		String response = getArguments().getString("TAG_RESPONSE");
		cardInfo = (PayChannel) getArguments().getSerializable("TAG_CARDINFO");
		if (cardInfo == null) {
			getActivity().finish();
			return;
		}
		if (TextUtils.isEmpty(response)) {
			Logger2.debug("response is empty!");
		} else {
			orderInfo= OrderInfo2.fromJson((String) JsonUtils.getValue(response,"orderInfo", 0));
			if (orderInfo != null && orderInfo .getProduct() != null) {
				ImageLoader2.getInstance(getActivity()).displayImage(orderInfo.getProduct().getImg1X1(), photoView);
				// Price text is the currency followed by money_us formatted with the price.
				priceView.setText(orderInfo.getCurrency() + getString(Resources2.String.money_us, orderInfo.getPrice()));
				userNameView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				nameView.setText(orderInfo.getProduct().getName());
				userNameView.setText(orderInfo.getUsername());
				String manageBindUrl = orderInfo.getManageBindUrl();
				// When present, manageBindUrl replaces the tip text set in createLoadingDialog and
				// is rendered as HTML; otherwise the whole tip row is removed from layout.
				if(!TextUtils.isEmpty(manageBindUrl)){
					tipLayout.setVisibility(View.VISIBLE);
			    	urlText.setText(Html.fromHtml(manageBindUrl));
				}else{
					tipLayout.setVisibility(View.GONE);
				}
			}
		}
		// Runs even when the response is empty, because the description depends only on cardInfo.
		loadContext();
    }
	
	/**
	 * Re-reads the security code, but relies on cardValid and expiryValid as last set by the
	 * listeners. Example: a matched card, an expiry of "12/30" accepted on focus loss, and a code
	 * of "12" return false because the code must have 3 or 4 characters.
	 */
	private boolean isFormValid() {
		securityCode = securityCodeEdit.getText().toString().trim();
		if (cardValid && expiryValid) {
			if (TextUtils.isEmpty(securityCode)) {
				return false;
			}
			if (securityCode.length() != 3 && securityCode.length() != 4) {
				return false;
			}
			if (saveCheckBox.isChecked()) {
			}
			return true;
		}
		return false;
	}
	
	/**
	 * First stage: posts the card fields to the channel URL in the background, and on success
	 * starts the WebView post.
	 */
	private void submitCardPay() {
		loadingDialog3.show();
		executeTask(new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... voids) {
				String response = null;
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("card_type", cardType);
					params.put("card_number", URLEncoder.encode(cardNumber));
					// Example: "08/27" splits into "08" and "27" and becomes "08-2027"; if the
					// split does not give two parts, the expiry key is left out.
					String[] dates = expiryDate.split("/");
					if (dates.length == 2) {
						params.put("card_expiry_date", URLEncoder.encode(dates[0] + "-20" + dates[1]));
					}
					params.put("card_cvn", securityCode);
					params.put("isRemember", isSaveChecked() ? "1" : "0");
					HttpClient client = new HttpClient();
					// Any exception leaves response null, which onPostExecute handles as a network
					// failure.
					response = client.postData(getActivity(), cardInfo.getUrl(), ParamsEncoder.encode(params));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}

			@Override
			protected void onPostExecute(String response) {
				super.onPostExecute(response);
				if (loadingDialog3 != null) {
					loadingDialog3.dismiss();
				}
				if (!TextUtils.isEmpty(response)){
					try {
						Logger2.debug("response:" + response);
						Object code = JsonUtils.getValue(response,"code", 1);
						// Only a code of 0 continues to the WebView stage; any other value shows
						// the error dialog and sets result 20.
						if(code == Integer.valueOf(0)){
							JSONObject json = new JSONObject(response);
							JSONObject data=json.getJSONObject("data");
							String postUrl=data.getString("postUrl");
							// The server's postParams are extended with the raw card fields; the
							// loop below URL-encodes each value once.
							JSONObject obj=(JSONObject) data.get("postParams");
							obj.put("card_type", cardType);
							obj.put("card_number", cardNumber);
							String[] dates = expiryDate.split("/");
							if (dates.length == 2) {
								obj.put("card_expiry_date", dates[0] + "-20" + dates[1]);
							}
							obj.put("card_cvn", securityCode);
							String url="";
							// Builds a form body "key=value&" for every key and leaves a trailing
							// '&'. Example: {a: "1 2"} gives "a=1+2&".
							Iterator<String> iter = obj.keys();  
					        while (iter.hasNext()) {  
					            String key = iter.next();  
					            String value = obj.getString(key);
					            url+=key+'='+URLEncoder.encode(value)+'&';
					        }  
							// A new WebView is created for each submission and is not added to any
							// layout here.
							webView = new WebView(getActivity());
							WebSettings settings = webView.getSettings();
							settings.setJavaScriptEnabled(true);
							settings.setJavaScriptCanOpenWindowsAutomatically(true);
							settings.setSavePassword(true);
							settings.setSaveFormData(false);
							settings.setSupportZoom(false);
							webView.clearCache(true);
							// Reset just before posting so the first redirect of this submission
							// is taken as the pay result.
							loadCount = 0;
							webView.setWebViewClient(new WebViewClient() {
			    	    		@Override  
			    	    	    public void onLoadResource(WebView view, String url) {  
			    	    	        super.onLoadResource(view, url);  
			    	    	    }  
			    	    		
			    				@Override  
			    	            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  
			    	                // Cancelling aborts any load that hits a certificate error
			    	                // instead of continuing.
			    	                handler.cancel();
			    	            }
			    	    		
			    	    	    @Override  
			    	    	    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
			    	    	    	Logger2.debug("url:" + url);
			    	    	        view.loadUrl(url);  
									if (loadCount == 0) {
										onPayResult(url);
									} else {
										if (loadingDialog3 != null) {
											loadingDialog3.dismiss();
										}
									}
			    	    	        return true;  
			    	    	    }  
			    	    	});
							Logger2.error("url: " + postUrl);
							// The body is posted as the bytes of the built string in the
							// platform's default charset.
							webView.postUrl(postUrl, url.getBytes());
						}else{
							new ErrorDialog(getActivity()).showError(Resources2.String.pay_error,
							Resources2.String.lepay_dialog_failt);
							getActivity().setResult(20);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(getActivity(), Resources2.String.network_tip, Toast.LENGTH_SHORT).show();
					if (loadingDialog3 != null) {
						loadingDialog3.dismiss();
					}
				}
			}
		});
	}

	/**
	 * From API 11 the task runs on the shared thread pool so it runs alongside other tasks; older
	 * versions use execute.
	 */
	void executeTask(AsyncTask<Void, Void, String> task) {
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
	}
	
	/**
	 * After the base setup, binds every view used in this class and attaches the input listeners.
	 */
	@Override
	protected void createLoadingDialog() {
		super.createLoadingDialog();
		photoView = (ImageView) findView(Resources2.Id.iv_photo);
		nameView = (TextView) findView(Resources2.Id.tv_name);
		descriptionView = (TextView) findView(Resources2.Id.tv_desc);
		priceView = (TextView) findView(Resources2.Id.tv_price);
		userNameView = (TextView) findView(Resources2.Id.tv_user_name);
		cardNumberEdit = (EditText) findView(Resources2.Id.et_card_number);
		cardIconView = (ImageView) findView(Resources2.Id.iv_card);
		expirationEdit = (EditText) findView(Resources2.Id.et_expiration_date);
		securityCodeEdit = (EditText) findView(Resources2.Id.et_security_code);
		saveCheckBox = (CheckBox) findView(Resources2.Id.cb_save_method);
		payButton = (Button) findView(Resources2.Id.btn_pay_now);
		subDescriptionView = (TextView) findView(Resources2.Id.lepay_sub_description);
		tipLayout = (LinearLayout) findView(Resources2.Id.leaay_paytip_ll);
		leftLayout = (RelativeLayout) findView(Resources2.Id.rl_left);
		urlText = (TextView) findView(Resources2.Id.tv_url);
		
		String text = getResources().getString(Resources2.String.pay_tip_url);
		urlText.setText(Html.fromHtml(text));
		
		// On focus gain the cursor moves to the end and the number is checked with required true.
		// On focus loss only lengths 13, 15, 16 and 19 are kept as they are; for example 14 digits
		// with a matching prefix still become invalid.
		cardNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String cardNumber = cardNumberEdit.getText().toString().trim().replace(" ", "");
				if (hasFocus) {
					EditText _edt = (EditText) v;
					_edt.setSelection(_edt.getText().toString().length());
					checkCardNumber(true);
					setTipVisible((View) cardNumberEdit.getParent(), false);
				} else {
					if (TextUtils.isEmpty(cardNumber)) {
						setTipText((View) cardNumberEdit.getParent(), true, Resources2.String.required);
					} else {
						int length = cardNumber.length();
						if (length == 13 
								|| length == 15 
								|| length == 16 
								|| length == 19) {
							return;
						}
						cardIconView.setImageResource(Resources2.Drawable2.icon_card_normal);
						setTipText((View) cardNumberEdit.getParent(), true, Resources2.String.invalid);
						cardValid = false;
					}
				}
			}
		});
		
		//number format input filter
		InputFilter cardNumberFilter = new InputFilter() {
			// Counts spaces this filter has inserted since its last reset.
			int spaceCount = 0;
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				String currText = cardNumberEdit.getText().toString();
				// An end of 0 means the edit inserts nothing, i.e. a deletion; when it starts at
				// an index equal to spaceCount, the character before dstart is removed as well and
				// the count is reset.
				if (end == 0) {
					if (dstart == spaceCount && spaceCount != 0) {
						spaceCount = 0;
						cardNumberEdit.setText(dest.subSequence(0, dstart - 1));
						cardNumberEdit.setSelection(dstart - 1);
					}
				} else {
					if (end == 1) {
						// currText is the field before this edit, so appending the typed character
						// models typing at the end.
						currText += source;
					}
					if (!TextUtils.isEmpty(currText) && !" ".equals(currText)) {
						if (currText.endsWith(" ")) {
							if (end == 0) {
								source = "";
							}
						} else {
							String digits = currText.replace(" ", ""); 
							int divid = digits.length() / 4;
							int remd = digits.length() % 4;
							// A space is prepended when the digit count reaches 5, 9, 13 and so
							// on. Example: with "1234" showing, typing "5" gives 5 digits (4 × 1
							// remainder 1) and no space yet, so source becomes " 5" and the field
							// shows "1234 5"; typing "6" then gives remainder 2 and no insertion.
							if (divid >= 1 && remd == 1 && end == 1
									&& currText.lastIndexOf(" ") != currText.length() - 2) {
								spaceCount ++;
								source = " " + source;
							}
						}
					}
				}
				return source;
			}
		};
		cardNumberEdit.setFilters(new InputFilter[] {cardNumberFilter});
		cardNumberEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Updates the card icon on each change with required false, so tips stay hidden
				// while typing.
				checkCardNumber(false);
			}
		});

		//expiration date format input filter
		InputFilter expiryFilter = new InputFilter() {
			int slashCount = 0;
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				String text = expirationEdit.getText().toString();
				if (end == 0) {
					if (dstart == slashCount && slashCount != 0) {
						slashCount = 0;
						expirationEdit.setText(dest.subSequence(0, dstart - 1));
						expirationEdit.setSelection(dstart - 1);
					}
				} else {
					if (end == 1) {
						text += source;
					}
					if (!TextUtils.isEmpty(text) && !"/".equals(text)) {
						if (text.endsWith("/")) {
							if (end == 0) {
								source = "";
							}
						} else {
							// Caps the field at five characters, "MM/YY": with "12/34" showing, a
							// typed "5" would make 6 and is dropped.
							if (text.length() > 5) {
								source = "";
							} else if (text.length() == 3) {
								slashCount ++;
								source = "/" + source;
							}
						}
					}
				}
				return source;
			}
		};
		expirationEdit.setFilters(new InputFilter[] {expiryFilter});
		expirationEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// After a single typed character makes two characters with no slash, the field is
				// rewritten as "MM/" with the cursor at the end; the nested change from setText
				// has a count of 3, so it does not insert again.
				String text = s.toString().trim().replace(" ", "");
				if (!text.contains("/") && count == 1 
						&& text.length() == 2 ) {
					StringBuilder builder = new StringBuilder(text);
					text = builder.insert(2, "/").toString();
					expirationEdit.setText(text);
					expirationEdit.setSelection(expirationEdit.getText().length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		expirationEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					EditText _edt = (EditText) v;
					_edt.setSelection(_edt.getText().toString().length());
					setTipVisible(v, false);
				} else {
					// expiryDate and expiryValid change only here, on focus loss. An empty value
					// is required, a length other than 5 is invalid, month must be 1 to 12, and
					// ParamsEncoder.isExpired gets the two-digit year. Example: "13/25" is
					// invalid, while "07/30" is valid unless isExpired reports it.
					expiryDate = expirationEdit.getText().toString().trim();
					if (!TextUtils.isEmpty(expiryDate)) {
						if (expiryDate.length() == 5) {
							String[] dates = expiryDate.split("/");
							if (dates.length == 2) {
								int month = Integer.valueOf(dates[0]);
								int year = Integer.valueOf(dates[1]);
								if (month > 12 || month <= 0) {
									setTipText(expirationEdit, true, Resources2.String.invalid);
									expiryValid = false;
								} else {
									if (ParamsEncoder.isExpired(year, month)) {
										setTipText(expirationEdit, true, Resources2.String.already_expired);
										expiryValid = false;
									} else {
										expiryValid = true;
									}
								}
							} else {
								// Shows the tip with whatever text it already holds when the value
								// does not split into two parts.
								setTipVisible(expirationEdit, true);
								expiryValid = false;
							}
						} else {
							setTipText(expirationEdit, true, Resources2.String.invalid);
							expiryValid = false;
						}
					} else {
						setTipText(expirationEdit, true, Resources2.String.required);
						expiryValid = false;
					}
				}
			}
		});
				
		securityCodeEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				StringBuilder edtTxt = new StringBuilder("");
				for (int i = 0; i < text.length(); i++) {
					edtTxt.append(" ·");
				}
			}
		});
		
		// Only shows tips; isFormValid re-reads and checks the code separately when pay is
		// pressed.
		securityCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String securityCode = securityCodeEdit.getText().toString().trim();
				if (hasFocus) {
					EditText _edt = (EditText) v;
					_edt.setSelection(_edt.getText().toString().length());
					setTipVisible((View) v.getParent(), false);
				} else {
					if (TextUtils.isEmpty(securityCode)) {
						setTipText((View) securityCodeEdit.getParent(), true, Resources2.String.required);
					} else {
						if (securityCode.length() == 3 || securityCode.length() == 4) {
							setTipVisible((View) securityCodeEdit.getParent(), false);
						} else {
							setTipText((View) securityCodeEdit.getParent(), true, Resources2.String.invalid);
						}
					}
				}
			}
		});
		
		payButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is shown when the form is invalid; the tips set by the focus listeners
				// are the only feedback.
				if (isFormValid()) {
					submitCardPay();
				}
			}
		});
		
		saveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// When the channel's isSub is "true", unchecking disables the pay button and greys
				// its background with a zero-saturation filter; checking re-enables it and clears
				// the filter. When isSub is not "true", unchecking changes nothing.
				if (!isChecked) {
					if ("true".equals(cardInfo.getIsSub())) {
						payButton.setEnabled(false);
						ColorMatrix matrix = new ColorMatrix();  
						matrix.setSaturation(0);  
						ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);  
						payButton.getBackground().setColorFilter(filter);  
						return;
					}
				} else {
					payButton.setEnabled(true);
					payButton.getBackground().setColorFilter(null);
				}
			}
		});
	}
	
	/**
	 * Compares isSub with the string "true", so any other value, including null, selects the plain
	 * save-card text.
	 */
	void  loadContext(){
		if ("true".equals(cardInfo.getIsSub())) {
			subDescriptionView.setText(getString(Resources2.String.cb_save_cardandsub));
		} else {
			subDescriptionView.setText(getString(Resources2.String.cb_save_card));
		}
	}

	/**
	 * Becomes isRemember "1" or "0" in the first-stage request.
	 */
	boolean isSaveChecked() {
		return saveCheckBox.isChecked();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadArguments();
	}
	
	/**
	 * Creates the dialog as soon as an activity is available, before any view exists; it is
	 * cancelable so the user can dismiss it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		loadingDialog3 = new LoadingDialog(activity);
		loadingDialog3.setCancelable(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout must contain every id that createLoadingDialog looks up.
		return inflater.inflate(Resources2.Layout2.lepay_fragment_hk_newcardpay, container, false);
	}
	
	/**
	 * Dismissing and nulling the dialog makes later callbacks skip it through their null checks.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadingDialog3 != null) {
			loadingDialog3.dismiss();
			loadingDialog3 = null;
		}
	}
	
}
