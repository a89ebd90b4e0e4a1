/*
 * Shows a pay code for a trade: it requests the code with the channel id, order numbers and phone,
 * draws the returned "img" string as a QR bitmap, then reschedules pollTask on refreshHandler
 * every refreshInterval seconds. Once pollCount passes maxPollCount, a message on the same handler
 * stops the chain and greys the code under the mask layer. Clicking the code area calls
 * showPayCode, which resets the count and requests again. onActivityCreated must run loadContext
 * before initViews, because the first showPayCode needs the helper, payModes and cashierModel. A
 * failed reply code switches the parent CashierSwitchFragment to the bank fragment.
 */
package com.letv.lepaysdk.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.lepaysdk.LePayManager;
import com.letv.lepaysdk.callback.Listener;
import com.letv.lepaysdk.callback.Result;
import com.letv.lepaysdk.model.PayModes;
import com.letv.lepaysdk.model.PaymentRequest;
import com.letv.lepaysdk.model.TradeInfo;
import com.letv.lepaysdk.api.BitmapLoader;
import com.letv.lepaysdk.api.PayDialogHelper;
import com.letv.lepaysdk.util.ImageLoader;
import com.letv.lepaysdk.util.QRCodeUtils;
import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.util.TaskUtils;
import com.letv.lepaysdk.util.ToastUtils2;
import com.letv.lepaysdk.view.ButtonView;
import com.letv.lepaysdk.view.MaskLayer;

import java.util.Map;

import org.json.JSONObject;

/***
 * Cashier fragment with QR code
 * 
 */
public class HuafeiQrFragment extends BaseTradeFragment {
	private Bitmap qrBitmap;
	protected PayDialogHelper requestHelper;
	protected BitmapLoader imageLoader;
	private TextView titleLeft;
	private ImageView cashierImage;
	private ImageView titleMiddleImage;
	private ProgressBar progressBar;
	protected MaskLayer loadingLayer;
	private TextView versionText;
	private Button retypeButton;
	private PayModes payModes;
	private CashierSwitchFragment switcher;
	private PaymentRequest cashierModel;
	private String payUrl;
	private ButtonView retypeView;
	private RelativeLayout rl_code;
	private TextView tv_tip;
	private TextView tv_tips;

	/**
	 * Message 1 is the only one handled; it cancels any pending pollTask and shows the mask.
	 */
	final Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				refreshHandler.removeCallbacks(pollTask);
				setLoading(true);
				break;
			}
		}
	};

	/**
	 * Reset by showPayCode and raised once per pollTask run.
	 */
	private volatile int pollCount = 0;

	/**
	 * Seconds; schedulePolling turns it into milliseconds.
	 */
	private long refreshInterval = 3l;
	private long pollingTimeout = 20l;
	private int maxPollCount = 0; // 需要动态生成
	boolean canRefresh = true;
	/**
	 * With maxPollCount 120 and a 3 second interval, it runs with counts 0 to 120, rescheduling
	 * each time; the next run, at about 366 s, sends message 1.
	 */
	Runnable pollTask = new Runnable() {
		public void run() {
			if (pollCount > maxPollCount) {
				Log.e("Ta", "removeCallbacks runCount: " + pollCount);
				refreshHandler.sendEmptyMessage(1);
			} else {
				onQrCodeLoaded(payUrl, tradeInfo, qrBitmap);
				Log.e("Ta", "runCount: " + pollCount);
				pollCount++;
			}
		}
	};

	/**
	 * 请求网络获取付款码信息
	 */
	private void requestQrCode(final TradeInfo tradeInfo) {
		// Hides the code, shows the spinner and clears the mask; with a null tradeInfo no request
		// follows and the spinner stays.
		showLoadingState();
		if (tradeInfo != null) {
			// 调用接口，获取付款码信息
			requestHelper.requestOrderWithExtra("" + cashierModel.getChannelid(),
					tradeInfo.getLepayOrderNo(), tradeInfo.getMerchantBusinessId(),
					cashierModel.getPhone(), new Listener<JSONObject>() {

						@Override
						public void onResult(Result<JSONObject> result) {
							if (result.isSuccess()) {
								JSONObject json = result.getData().optJSONObject("data");
								int code = result.getData().optInt("code");
								try {
									// Both timers come as strings; if parsing fails, the earlier
									// values are kept.
									refreshInterval = Long.valueOf(result.getData().optString(
											"refreshTimer"));
									pollingTimeout = Long.valueOf(result.getData().optString(
											"pollingTimer"));
									// For example, refreshTimer "5" and pollingTimer "600" give
									// 120 polls.
									maxPollCount = (int) (pollingTimeout / refreshInterval);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Small results are raised; 20 / 3 gives 6, so 120 is used
								// instead.
								if (maxPollCount <= 10) {
									maxPollCount = 120;
								}
								if (code == 0) {
									final String imageUrl = json.optString("img");
									cashierImage.setVisibility(View.VISIBLE);
									// The bitmap is built, shown and the first poll scheduled
									// together on the main thread.
									TaskUtils.executeOnMainThread(new Runnable() {
										@Override
										public void run() {
											qrBitmap = QRCodeUtils.createQRCode(imageUrl);
											cashierImage.setImageBitmap(qrBitmap);
											onQrCodeLoaded(payUrl, tradeInfo, qrBitmap);
										}
									});
								} else {
									// A non-zero code shows the server's "msg" and returns to the
									// bank choice.
									ToastUtils2.showToast(getActivity(), result.getData()
											.optString("msg"));
									switcher.showBankFragment(payModes, true);
								}
								progressBar.setVisibility(View.GONE);
							} else {
								// A failed request hides the spinner and shows the mask over the
								// code.
								ToastUtils2.showToast(getActivity(), result.getMessage());
								progressBar.setVisibility(View.GONE);
								setLoading(true);
							}
						}

						@Override
						public void onFinish() {

						}
					});

		}
	}

	private void initViews() {
		// Each color key read below must hold a string that Color.parseColor accepts.
		final Map<String, String> params = getTradeParams();
		switcher = (CashierSwitchFragment) getParentFragment();

		titleLeft = (TextView) findView(ResourceUtils.getViewId(getActivity(),
				"lepay_cashier_title_left"));
		titleMiddleImage = (ImageView) findView(ResourceUtils.getViewId(getActivity(),
				"lepay_cashier_title_middle"));
		cashierImage = (ImageView) findView(ResourceUtils.getViewId(getActivity(),
				"lepay_cashier_img"));
		progressBar = (ProgressBar) findView(ResourceUtils.getViewId(getActivity(), "progress"));
		loadingLayer = (MaskLayer) findView(ResourceUtils.getViewId(getActivity(),
				"lepay_payload_layer"));
		versionText = (TextView) findView(ResourceUtils.getViewId(getActivity(), "lepay_tv_version"));
		retypeButton = (Button) findView(ResourceUtils.getViewId(getActivity(), "btn_retype"));
		retypeView = (ButtonView) findView(ResourceUtils.getViewId(getActivity(), "bv_retype"));
		rl_code = (RelativeLayout) findView(ResourceUtils.getViewId(getActivity(), "rl_code"));
		tv_tip = (TextView) findView(ResourceUtils.getViewId(getActivity(), "tv_tip_huafei"));
		tv_tips = (TextView) findView(ResourceUtils.getViewId(getActivity(), "tv_tips"));
		// 再选其他支付方式
		retypeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					retypeView.setBg_color(Color.parseColor((String) params.get("buttonSelectBack")));
					retypeButton.setTextColor(Color.parseColor((String) params.get("topBar")));
				} else {
					retypeView.setBg_color(Color.parseColor((String) params.get("fqReselectBack")));
					retypeButton.setTextColor(Color.parseColor((String) params.get("paytypeColor")));

				}
			}
		});
		retypeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switcher.showBankFragment(payModes, true);
			}
		});
		rl_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPayCode();
			}
		});
		// Up is consumed so focus cannot leave the code area upward.
		rl_code.setOnKeyListener(new View.OnKeyListener() {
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
		// Down and Right are consumed on the retype button, keeping focus from moving that way.
		retypeButton.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
						return true;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						return true;

					}
				}
				return false;
			}
		});
		// Starts with the unfocused colors, the same pair set when focus is lost.
		retypeView.setBg_color(Color.parseColor((String) params.get("fqReselectBack")));
		retypeButton.setTextColor(Color.parseColor((String) params.get("paytypeColor")));
		tv_tip.setTextColor(Color.parseColor((String) params.get("tipsTextColor")));
		progressBar.setVisibility(View.GONE);
		loadingLayer.setVisibility(View.GONE);
		// The first code request is made here, once the views exist.
		showPayCode();

	}

	// Schedules the next refresh of the pay code
	void onQrCodeLoaded(String qrCode, TradeInfo result, Bitmap qrBitmap) {
		// Reached after the first image and again from each pollTask run, which keeps the chain
		// going.
		schedulePolling();

	}

	void schedulePolling() {
		Log.e("Ta", "refreshTimer: " + refreshInterval);
		// For example, 3 gives a 3000 ms delay.
		refreshHandler.postDelayed(pollTask, refreshInterval * 1000);
	}

	public void showPayCode() {

		Log.e("Ta", "runnable: " + pollTask);
		pollCount = 0;
		canRefresh = true;
		// Removing the pending task first keeps a restart from running two poll chains at once.
		refreshHandler.removeCallbacks(pollTask);
		requestQrCode(tradeInfo);
		final String qrUrl = payModes.getLogoUrl();
		if (!TextUtils.isEmpty(qrUrl)) {
			// The channel logo loads off the main thread at 60 by 60 into the title image.
			TaskUtils.executeInBackground(new Runnable() {
				@Override
				public void run() {
					ImageLoader.loadImage(imageLoader, getActivity(), qrUrl, 60, 60,
							titleMiddleImage);
				}
			});
		}
		titleLeft.setText(ResourceUtils.getStringId(getActivity(), "pay_scan_tip"));

	}

	void setLoading(boolean loading) {
		if (loading) {
			loadingLayer.setVisibility(View.VISIBLE);
			// Loading greys the code with a translucent light filter; false removes it.
			cashierImage.setColorFilter(Color.argb(150, 200, 200, 200));
		} else {
			loadingLayer.setVisibility(View.GONE);
			cashierImage.setColorFilter(null);
		}
	}

	void loadContext() {
		// Both extras are optional; a missing key leaves its field null.
		Bundle cashierContext = getArguments();
		if (cashierContext.containsKey("EXTRA_PAYMODES")) {
			payModes = (PayModes) cashierContext.getSerializable("EXTRA_PAYMODES");
		}

		if (cashierContext.containsKey("EXTRA_MODEL")) {
			cashierModel = (PaymentRequest) cashierContext
					.getSerializable("EXTRA_MODEL");
		}
		// Both helpers are keyed by contextKey.
		requestHelper = new PayDialogHelper(getActivity(), contextKey);
		imageLoader = LePayManager.getInstance().getNetworkManager(contextKey);

	}

	void showLoadingState() {
		cashierImage.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		setLoading(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadContext();
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(),
				"lepay_pay_huafei_qr"), container, false);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("Ta", "onDestroy");
		// Cancels a pending poll so it cannot fire after the fragment is destroyed.
		refreshHandler.removeCallbacks(pollTask);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Null until initViews has run; otherwise focus goes back to the code area.
		if (rl_code != null) {
			rl_code.requestFocus();

		}
	}

}
