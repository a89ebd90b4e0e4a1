/*
 * Shows a payment QR code for a chosen installment plan and keeps it live only for a limited time.
 * initViews reads the PayModes and SplitAccount arguments, wires the views and calls
 * refreshQrCode. refreshQrCode resets the timer state and sends the order request through
 * queryOrderStatus. On a successful response with status 1, a QR bitmap is drawn from the returned
 * "img" text and onQrReady starts a Handler loop. After a tick count derived from the server's
 * timers, the loop tints the code and shows a mask, and clicking the QR area runs refreshQrCode
 * again. loadContext must run before initViews, because the request path uses the services it
 * creates.
 */
package com.letv.lepaysdk.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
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
import com.letv.lepaysdk.PayStatus;
import com.letv.lepaysdk.api.BitmapLoader;
import com.letv.lepaysdk.api.PayDialogHelper;
import com.letv.lepaysdk.callback.Listener;
import com.letv.lepaysdk.callback.Result;
import com.letv.lepaysdk.model.ApiResult;
import com.letv.lepaysdk.model.PayModes;
import com.letv.lepaysdk.model.SplitAccount;
import com.letv.lepaysdk.model.TradeInfo;
import com.letv.lepaysdk.util.ImageLoader;
import com.letv.lepaysdk.util.QRCodeUtils;
import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.util.TaskUtils;
import com.letv.lepaysdk.util.ToastUtils2;
import com.letv.lepaysdk.view.ButtonView;
import com.letv.lepaysdk.view.MaskLayer;

import java.util.Map;

import org.json.JSONObject;

/**
 * 花呗
 */

public class HuabeiQrFragment extends BaseTradeFragment {

	private TextView titleView;

	private TextView versionView;

	private ImageView qrImage;

	private ImageView cashierImage;

	private ProgressBar progressBar;

	/**
	 * Parent fragment used by the choose button to switch back to the wallet page.
	 */
	private CashierSwitchFragment pageSwitcher;

	private Button chooseButton;

	private ButtonView chooseBackground;

	private RelativeLayout qrLayout;

	/**
	 * 二维码图片
	 */
	private Bitmap qrBitmap;

	private String orderNo;

	private PayModes payModes;

	/**
	 * Read from EXTRA_HBMODEL. queryOrderStatus reads getNum and getSellerPercent from it, so the
	 * arguments must carry this entry.
	 */
	private SplitAccount huabeiModel;

	protected BitmapLoader queryService;

	protected PayDialogHelper orderService;

	/**
	 * Handler() binds to the looper of the thread that constructs the fragment. Message 1 ends the
	 * loop: it drops any pending tick and calls setLoading(true) to tint the QR and show the mask.
	 */
	final Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					refreshHandler.removeCallbacks(pollRunnable);
					setLoading(true);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Counts ticks since the last refreshQrCode. It is volatile, so reads see writes made from
	 * other threads.
	 */
	private volatile int runCount = 0;
	/**
	 * Both intervals are in seconds. They keep these defaults until a response supplies
	 * refreshTimer and pollingTimer.
	 */
	private long refreshInterval = 3;
	private long pollingInterval = 20;
	/**
	 * Zero until a response computes it from the two intervals.
	 */
	private int maxRunCount = 0;

	protected MaskLayer loadingLayer;
	boolean polling = true;

	/**
	 * Each tick either ends the loop or reschedules through onQrReady and counts. With the
	 * defaults 3 and 20, maxRunCount is 6. Ticks at 3 through 21 seconds reschedule and raise
	 * runCount to 7, and the tick at 24 seconds sees 7 > 6 and sends message 1.
	 */
	Runnable pollRunnable = new Runnable() {

		@Override
		public void run() {
			if (runCount > maxRunCount) {
				Log.e("Ta", "removeCallbacks runCount: " + runCount);
				refreshHandler.sendEmptyMessage(1);
			} else {
				onQrReady(orderNo, tradeInfo, qrBitmap);
				Log.e("Ta", "runCount: " + runCount);
				runCount++;
			}
		}
	};

	private void queryOrderStatus(final String orderId, final TradeInfo tradeInfo) {
		// Hides the QR and shows the progress bar until the response arrives.
		showLoading();
		if (tradeInfo != null) {
			orderService.requestOrderFiveParams(orderId,
					tradeInfo.getLepayOrderNo(),
					tradeInfo.getMerchantBusinessId(), huabeiModel.getNum(),
					huabeiModel.getSellerPercent(),
					new Listener<JSONObject>() {
						@Override
						public void onResult(Result<JSONObject> result) {
							if (result.isSuccess()) {
								JSONObject jData = result.getData();
								String paymentId = jData
										.optString("paymentId");
								final String qrurl = jData.optString("img");
								orderNo = jData.optString("lePayOrderNo");
								String merchantBizId = jData
										.optString("merchant_business_id");
								String sign = jData.optString("querySign");
								int hbEnable = jData.optInt("status");
								// optString returns "" for a missing key, and Long.valueOf("")
								// throws NumberFormatException, which is swallowed so the previous
								// values stay. Both values are parsed in one try, so a bad
								// pollingTimer still leaves a newly parsed refreshTimer in place.
								try {
									refreshInterval = Long.valueOf(jData
											.optString("refreshTimer"));
									pollingInterval = Long.valueOf(jData
											.optString("pollingTimer"));
								} catch (Exception e) {
								}
								// This is integer division, so 20 / 3 gives 6. A refreshTimer of 0
								// makes this division throw ArithmeticException.
								maxRunCount = (int) (pollingInterval / refreshInterval);
								if (tradeInfo == null) {
									return;
								}
								tradeInfo.setQuerySign(sign);
								if (hbEnable == 1) {
									cashierImage.setVisibility(View.VISIBLE);
									// The bitmap is created and shown on the main thread, and
									// onQrReady then starts the tick loop for this code.
									TaskUtils
											.executeOnMainThread(new Runnable() {
												@Override
												public void run() {
													qrBitmap = QRCodeUtils
															.createQRCode(qrurl);
													cashierImage
															.setImageBitmap(qrBitmap);
													onQrReady(orderNo,
															tradeInfo, qrBitmap);
												}
											});
								} else {
									cashierImage.setVisibility(View.GONE);
									// Without status 1, error code 2006 while polling is true is
									// reported as a successful payment with the trade's price.
									if (jData
											.optInt(ApiResult.ResultKeys.errorCodeKey) == 2006
											&& polling) {
										if (tradeInfo == null) {
											return;
										}

										orderService.showPayStatus(contextKey,
												PayStatus.OK, tradeInfo.getPrice());
									}
								}
								progressBar.setVisibility(View.GONE);
							} else {
								// On failure only a toast is shown. The progress bar stays visible
								// and no tick loop starts.
								ToastUtils2.showToast(getActivity(),
										result.getMessage());
							}
						}

						@Override
						public void onFinish() {
						}
					});
		}
	}

	void onQrReady(String orderNo, TradeInfo orderInfo, Bitmap qrBitmap) {
		// Schedules the next tick of the loop.
		scheduleRefresh();
	}

	void setLoading(boolean isLoading) {
		if (isLoading) {
			loadingLayer.setVisibility(View.VISIBLE);
			// Tints the QR with a semi-transparent light grey (alpha 150 of 255) while the mask is
			// visible.
			cashierImage.setColorFilter(Color.argb(150, 200, 200, 200));
		} else {
			loadingLayer.setVisibility(View.GONE);
			cashierImage.setColorFilter((ColorFilter) null);
		}
	}

	void loadContext() {
		orderService = new PayDialogHelper(getActivity(), contextKey);
		queryService = LePayManager.getInstance().getNetworkManager(contextKey);
	}

	void showLoading() {
		cashierImage.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		// Clears any mask and tint left by an earlier expiry, so a new code starts untinted.
		setLoading(false);
	}

	void scheduleRefresh() {
		Log.e("Ta", "refreshTimer: " + refreshInterval);
		// Converts seconds to milliseconds; for example, 3 becomes 3000.
		refreshHandler.postDelayed(pollRunnable, refreshInterval * 1000);
	}

	public void refreshQrCode() {
		Log.e("Ta", "runnable: " + pollRunnable);
		runCount = 0;
		polling = true;
		// Drops any pending tick before the new request, so the old loop does not run alongside
		// the new one. payModes must already be set, since its order number is read next.
		refreshHandler.removeCallbacks(pollRunnable);
		queryOrderStatus(payModes.getOrderNo(), tradeInfo);

		final String qrUrl = payModes.getQrUrl();
		if (!TextUtils.isEmpty(qrUrl)) {
			// Loads the image at payModes' QR URL off the main thread into qrImage, the
			// title-middle view, at 60 by 60.
			TaskUtils.executeInBackground(new Runnable() {
				@Override
				public void run() {
					ImageLoader.loadImage(queryService, getActivity(), qrUrl,
							60, 60, qrImage);
				}
			});
		}

		titleView.setText(ResourceUtils.getStringId(getActivity(),
				"pay_scan_tip"));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadContext();
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				ResourceUtils.getLayoutId(getActivity(),
						"lepay_pay_huabei_qr"), container, false);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("Ta", "onDestroy");
		// Removing the pending tick stops the loop once the fragment is destroyed.
		refreshHandler.removeCallbacks(pollRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Gives the QR area initial focus each time the fragment resumes.
		qrLayout.requestFocus();
	}

	private void initViews() {
		// getArguments must be non-null here, because containsKey is called on it directly.
		Bundle arguments = getArguments();
		if (arguments.containsKey("EXTRA_PAYMODES")) {
			payModes = (PayModes) arguments.getSerializable("EXTRA_PAYMODES");
		}
		if (arguments.containsKey("EXTRA_HBMODEL")) {
			huabeiModel = (SplitAccount) arguments.getSerializable("EXTRA_HBMODEL");
		}

		final Map<String, String> params = getTradeParams();

		pageSwitcher = (CashierSwitchFragment) getParentFragment();
		titleView = (TextView) findView(ResourceUtils.getViewId(getActivity(),
				"lepay_cashier_title_left"));
		qrImage = (ImageView) findView(ResourceUtils.getViewId(getActivity(),
				"lepay_cashier_title_middle"));
		cashierImage = (ImageView) findView(ResourceUtils.getViewId(
				getActivity(), "lepay_cashier_img"));
		progressBar = (ProgressBar) findView(ResourceUtils.getViewId(
				getActivity(), "progress"));
		loadingLayer = (MaskLayer) findView(ResourceUtils
				.getViewId(getActivity(), "lepay_payload_layer"));
		versionView = (TextView) findView(ResourceUtils.getViewId(getActivity(),
				"lepay_tv_version"));

		chooseButton = (Button) findView(ResourceUtils.getViewId(getActivity(),
				"btn_choose"));
		chooseBackground = (ButtonView) findView(ResourceUtils.getViewId(getActivity(),
				"bv_choose"));

		// While focused, the button takes the selected colours; otherwise it takes the reselect
		// colours.
		chooseButton
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							chooseBackground.setBg_color(Color
									.parseColor(params.get("buttonSelectBack")));
							chooseButton.setTextColor(Color.parseColor(params
									.get("topBar")));
						} else {
							chooseBackground.setBg_color(Color
									.parseColor(params.get("fqReselectBack")));
							chooseButton.setTextColor(Color.parseColor(params
									.get("paytypeColor")));
						}
					}
				});

		// Sets the initial colours to the unfocused state, since the focus listener fires only on
		// a change.
		chooseBackground.setBg_color(Color.parseColor(params
				.get("fqReselectBack")));
		chooseButton.setTextColor(Color.parseColor(params.get("paytypeColor")));

		chooseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageSwitcher.showWalletFragment(payModes, true);
			}
		});

		progressBar.setVisibility(View.GONE);
		loadingLayer.setVisibility(View.GONE);
		qrLayout = (RelativeLayout) findView(ResourceUtils.getViewId(
				getActivity(), "rl_qrcode"));
		qrLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshQrCode();
			}
		});

		// The QR area consumes DPAD_UP on key-down, and the choose button below consumes DPAD_DOWN
		// and DPAD_RIGHT, which limits how focus can move on this page.
		qrLayout.setOnKeyListener(new View.OnKeyListener() {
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
		chooseButton.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						return true;
					}
				}
				return false;
			}
		});
		
		// Runs last, so every view, listener and service it touches is already set.
		refreshQrCode();
	}
}
