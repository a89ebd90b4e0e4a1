/*
 * Runs the TV cashier screen. It reads the payment info, a PayConfig and the context key from the
 * launching intent and inflates the layout. It then either loads the trade over the network, when
 * hasMultiTask is set, or takes the one already stored in the shared trade manager. Both paths end
 * in the same five steps: skin colors, order header, payment fragment, order fields and a one-hour
 * countdown. A failed load ends the activity with a PayStatus result through finishWithResult, and
 * BACK is routed to the controller's exit dialog.
 */
package com.letv.lepaysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.lepaysdk.Country;
import com.letv.lepaysdk.LePay;
import com.letv.lepaysdk.LePayManager;
import com.letv.lepaysdk.PayChannels;
import com.letv.lepaysdk.PayConfig;
import com.letv.lepaysdk.PayStatus;
import com.letv.lepaysdk.api.PayDialogHelper;
import com.letv.lepaysdk.callback.Listener;
import com.letv.lepaysdk.callback.Result;
import com.letv.lepaysdk.fragment.CardListFragment;
import com.letv.lepaysdk.fragment.PayMainFragment;
import com.letv.lepaysdk.model.ApiResult;
import com.letv.lepaysdk.model.TradeInfo;
import com.letv.lepaysdk.util.DeviceInfo;
import com.letv.lepaysdk.util.FormatUtils;
import com.letv.lepaysdk.util.ImageLoader;
import com.letv.lepaysdk.util.NetworkUtils2;
import com.letv.lepaysdk.util.PackageUtils;
import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.util.TaskUtils;
import com.letv.lepaysdk.util.ToastUtils2;
import com.letv.lepaysdk.view.LePayActionBar;
import com.letv.lepaysdk.view.LoadingDialog;

import java.util.Map;

/**
 * 收银台，生成订单页面，输入选择支付方式
 */

public class CashierAcitivity_tv extends BaseActivity{


	private ImageView logoView;
	private PayDialogHelper paymentController;// 主控制层
	private LePayActionBar actionBar;
	private TextView currentAccountView;
	private TextView moneyView;
	private TextView tradeNoView;
	private TextView orderNumView;
	private TextView totalView;
	private TextView expireView;

	private PayMainFragment cashierFragment;
	private CardListFragment hkCashierFragment;

	private Context context;
	private PayCountdownTimer countdownTimer;

	private String payInfo;
	private RelativeLayout mainLayout;
	private RelativeLayout hwTitleLayout;
	private LinearLayout tradeAreaLayout;
	private LinearLayout cashierLayout;
	private LinearLayout currentAccountLayout;

	private PayConfig payConfig;

	/**
	 * Drives the expiry line: it ticks each second until the hour from startCountdown runs out,
	 * then shows the order-invalid toast.
	 */
	private class PayCountdownTimer extends CountDownTimer {

		public PayCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			ToastUtils2.showToast(context, getString(ResourceUtils.getStringId(context, "lepay_order_invalid")));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Splits the remaining time into zero-padded hh:mm:ss. For example, 3,599,000 ms is
			// 3599 s: hour 0, minute 59, second 59, shown as "00:59:59".
			long hour = (millisUntilFinished / 1000) / 3600;
			long minute = (millisUntilFinished / 1000 - 3600 * hour) / 60;
			long second = (millisUntilFinished / 1000) - 3600 * hour - 60
					* minute;
			StringBuffer sb = new StringBuffer();
			if (hour > 9) {
				sb.append(hour);
			} else {
				// A negative hour prints as "00", and any other single digit gets a leading zero.
				String h = hour < 0 ? "00" : "0" + hour;
				sb.append(h);
			}
			sb.append(":");
			if (minute > 9) {
				sb.append(minute);
			} else {
				sb.append("0" + minute);
			}
			sb.append(":");
			if (second > 9) {
				sb.append(second);
			} else {
				sb.append("0" + second);
			}
			showCountdown(sb.toString());
		}
	}

	

	public TextView getMoneyView() {
		return moneyView;
	}

	/**
	 * The countdown is colored with the skin's priceNoColor, which must be a string
	 * Color.parseColor accepts or each tick throws.
	 */
	void showCountdown(String countdown) {
		Map<String, String> skin = getTradeParams();
		CharSequence text = FormatUtils.buildColoredText(context,
				"lepay_pay_reminder", countdown,
				Color.parseColor((String) skin.get("priceNoColor")), null,
				7);
		expireView.setText(text);

	}

	/**
	 * Selects the API host for the configured country first. HK and US go through
	 * startPaymentWithMerchant, and every other country goes through startPayment.
	 */
	void payByCountry(String payInfo) {
		PayChannels.ApiHost.selectHost(payConfig.eLePayCountry);
		if (Country.HK.equals(payConfig.eLePayCountry)) {
			startPaymentWithMerchant(payInfo);
		} else if (Country.US.equals(payConfig.eLePayCountry)) {
			startPaymentWithMerchant(payInfo);
		} else if (Country.GUOGUANG.equals(payConfig.eLePayCountry)) {
			startPayment(payInfo);
		} else {
			startPayment(payInfo);
		}
	}

	/**
	 * Extras that are missing leave the fields unchanged. payConfig must be supplied, because
	 * initViews and startPayFlow read it without a null check. A key here replaces the one
	 * BaseActivity chose, even a restored one.
	 */
	void readIntentExtras() {
		if (getIntent().hasExtra("lepayinfo")) {
			payInfo = getIntent().getStringExtra("lepayinfo");
		}
		if (getIntent().hasExtra("lepay_config")) {
			payConfig = (PayConfig) getIntent().getSerializableExtra(
					"lepay_config");
		}
		if (getIntent().hasExtra("lepay_context")) {
			lepayContext = getIntent().getStringExtra("lepay_context");
		}
	}

	void startCountdown() {
		// One hour is 3,600,000 ms, with a tick every 1,000 ms.
		countdownTimer = new PayCountdownTimer(1 * 3600 * 1000, 1000);
		countdownTimer.start();
	}

	void initPaymentController() {
		paymentController = new PayDialogHelper(context, lepayContext);
	}

	public PayDialogHelper getPaymentController() {
		return paymentController;
	}

	private void setContentLayout() {
		setContentView(ResourceUtils.getLayoutId(context, "lepay_cashier_acitivity_tv"));		
	}

	/**
	 * Must run after setContentLayout so the ids resolve, and needs payConfig because the logo is
	 * hidden only for GUOGUANG.
	 */
	private void initViews() {
		actionBar = (LePayActionBar) findViewById(ResourceUtils.getViewId(context,"lepay_actionbar"));
		actionBar.setLeftButtonVisable(View.GONE);

		tradeNoView = (TextView) findViewById(ResourceUtils.getViewId(context,"lepay_cashier_trade_no"));
		expireView = (TextView) findViewById(ResourceUtils.getViewId(context,"lepay_cashier_trade_exp"));
		moneyView = (TextView) findViewById(ResourceUtils.getViewId(context,"lepay_cashier_moeny"));
		currentAccountView = (TextView) findViewById(ResourceUtils.getViewId(context,"tv_currentNo"));
		
		currentAccountLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(context,"ll_currentAccount"));
		tradeAreaLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(context,"lepay_cashier_trade_area"));

		cashierLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(context,"lepay_ll_cashier"));
		mainLayout = (RelativeLayout) findViewById(ResourceUtils.getViewId(context,"rl_main"));
		View letvLogo = actionBar
				.findViewById(ResourceUtils.getViewId(context,"lepay_actionbar_letv_logo"));
		if (Country.GUOGUANG.equals(payConfig.eLePayCountry)) {
			letvLogo.setVisibility(View.GONE);
		} else {
			letvLogo.setVisibility(View.VISIBLE);
		}

		TextView sdkVersion = (TextView) findViewById(ResourceUtils.getViewId(context,"tv_sdk_version"));
		String version = getString(ResourceUtils.getStringId(context,"lepay_pay_version")) + DeviceInfo.getSdkVersion(context);
		sdkVersion.setText(version);

	}

	/**
	 * 应用商户提供的皮肤和收银台本身的风格设置
	 */
	private void applyThemeColors() {
		// Only mainBackColor is optional. Every other key here is parsed directly, so an absent or
		// malformed color makes Color.parseColor throw.
		Map<String,String> skinMap = getTradeParams();
		if (!TextUtils.isEmpty(skinMap.get("mainBackColor"))) {			
		mainLayout.setBackgroundColor(Color.parseColor(skinMap.get("mainBackColor")));
		}
		//actionbar背景色
		actionBar.setBackgroundColor(Color.parseColor(skinMap.get("topBar")));
		//收银台订单号背景
		tradeAreaLayout.setBackgroundColor(Color.parseColor(skinMap.get("orderBar")));
		//title的颜色
		TextView mainTitle = (TextView) findViewById(ResourceUtils.getViewId(this,"lepay_actionbar_main_title"));
		mainTitle.setTextColor(Color.parseColor(skinMap.get("contentBackColor")));
		//当前账号字眼
		TextView tvTipAccount = (TextView) findViewById(ResourceUtils.getViewId(this,"tv_tip_account"));
		tvTipAccount.setTextColor(Color.parseColor(skinMap.get("contentBackColor")));
		//当前账号
		currentAccountView.setTextColor(Color.parseColor(skinMap.get("contentBackColor")));
		//订单号字眼
		TextView tvOrderNum = (TextView) findViewById(ResourceUtils.getViewId(this,"lepay_no_title"));
		tvOrderNum.setTextColor(Color.parseColor(skinMap.get("orderNoColor")));
		//订单号
		tradeNoView.setTextColor(Color.parseColor(skinMap.get("orderNoColor")));
		//金额字眼(颜色集合)
		TextView tVmoeny_title = (TextView) findViewById(ResourceUtils.getViewId(this,"lepay_cashier_moeny_title"));
		tVmoeny_title.setTextColor(Color.parseColor(skinMap.get("priceColor")));
		TextView tvMoeny_union = (TextView) findViewById(ResourceUtils.getViewId(this,"lepay_cashier_moeny_union"));
		tvMoeny_union.setTextColor(Color.parseColor(skinMap.get("priceColor")));
		//金额(颜色集合)
		moneyView.setTextColor(Color.parseColor(skinMap.get("priceNoColor")));
		//有效期时间
		expireView.setTextColor(Color.parseColor(skinMap.get("orderExpireColor")));
		
	}

	private void bindOrderInfo() {
		hwTitleLayout = (RelativeLayout) findViewById(ResourceUtils.getViewId(context,"hw_ll_title"));
		totalView = (TextView) findViewById(ResourceUtils.getViewId(context,"tv_total"));
		orderNumView = (TextView) findViewById(ResourceUtils.getViewId(context,"tv_orderNum"));
		logoView = (ImageView) findViewById(ResourceUtils.getViewId(context,"lepay_tv_logo"));

		String orderNum = tradeInfo.getCompanyOrderNo();
		String total = tradeInfo.getPrice();
		String currency = tradeInfo.getCurrencySymbol();
		totalView.setText(currency + total);
		String idText = getString(ResourceUtils.getStringId(context,"lepay_hw_orderId"));
		StringBuffer sb = new StringBuffer();
		sb.append(idText).append(orderNum);
		
		orderNumView.setText(sb.toString());

		// The logo is fetched off the main thread at 160 by 100 through the network loader, and
		// skipped when the trade has no icon.
		final String topLeftIcon = tradeInfo.getTopLeftIcon();
		if (!TextUtils.isEmpty(topLeftIcon)) {
			TaskUtils.executeInBackground(new Runnable() {

				@Override
				public void run() {
					ImageLoader.loadImage(payService, context, topLeftIcon, 160, 100, logoView);
				}

			});
		}

	}

	private void setListeners() {
		actionBar.setLeftButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports CANCEL for this context to the host app before going back.
				LePay.getInstance(CashierAcitivity_tv.this).notifyResult(lepayContext,PayStatus.CANCEL,"用户取消");
				onBackPressed();

			}
		});
		actionBar.setRightButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	private void bindPayInfo() {

		updateExpireVisibility();
		actionBar.setTitle(getString(ResourceUtils.getStringId(context,"lepay_leshi_pay")));
		String orderNo = tradeInfo.getCompanyOrderNo();
		tradeNoView.setText(TextUtils.isEmpty(orderNo)?"":orderNo);
		
		moneyView.setText("￥ "
				+ FormatUtils.formatDecimal(tradeInfo.getPrice(),2));
		// Shows the reminder with "0" until the first tick of the timer started right after it
		// supplies real time.
		showCountdown("0");
		tradeInfo.getPrice();

		// The account row is shown only when the trade carries a user name.
		if (!TextUtils.isEmpty(tradeInfo.getUserName())) {
			currentAccountView.setText(tradeInfo.getUserName());
			currentAccountLayout.setVisibility(View.VISIBLE);
		} else {
			currentAccountLayout.setVisibility(View.GONE);
		}

	}

	private void updateExpireVisibility() {
		expireView.setVisibility(payConfig.hasShowTimer ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * With hasMultiTask set, a fresh network load runs from payInfo; otherwise the trade must
	 * already be stored under lepayContext.
	 */
	private void startPayFlow() {

		if (payConfig.hasMultiTask) {
			payByCountry(payInfo);
		} else {
			loadTradeInfoAndShow();
		}

	}

	void loadTradeInfoAndShow() {

		// The trade manager is keyed by context, so this reads whatever an earlier step stored for
		// lepayContext.
		tradeInfo = sdkClient.getTrade(lepayContext);

		if (tradeInfo == null) {
			finishWithResult(0, PayStatus.FAILT, "");

			ToastUtils2.showToast(this, "TradeInfo is Empty!");

			finish();
		} else {
			applyThemeColors();
			bindOrderInfo();
			setupCashierFragment();
			bindPayInfo();
			startCountdown();
		}

	}

	/**
	 * The result intent carries the status under "ePayStatus" and the message under "content";
	 * every caller here passes result code 0.
	 */
	private void finishWithResult(int code, PayStatus status, String message) {
		Intent intent = new Intent();
		intent.putExtra("ePayStatus", status);
		intent.putExtra("content", message);

		setResult(code, intent);
		finish();
	}

	/**
	 * Parses payInfo as a query string so handleTradeResponse can copy user fields from it. The
	 * trade is loaded only when the package check for com.letv.lepaysdk returns false.
	 */
	private void startPaymentWithMerchant(String msg) {
		final Map<String, String> params = NetworkUtils2.parseQuery(msg);
		NetworkUtils2.getMapValue(params,
				"merchant_no");

		boolean bInstalled = PackageUtils.isPackageInstalled(CashierAcitivity_tv.this,
				"com.letv.lepaysdk");

		if (!bInstalled) {
			final LoadingDialog dialog = new LoadingDialog(context);
			payHandler.loadTrade(msg, new Listener<Message>() {

				@Override
				public void onFinish() {
					dialog.show();
				}

				@Override
				public void onResult(Result<Message> result) {
					dialog.dismiss();

					Message msg = result.getData();
					handleTradeResponse(msg, params);

				}
			});
		}
	}

	/**
	 * Follows the same load path as startPaymentWithMerchant.
	 */
	private void startPayment(String msg) {
		final Map<String, String> params = NetworkUtils2.parseQuery(msg);

		boolean bInstalled = PackageUtils.isPackageInstalled(CashierAcitivity_tv.this,
				"com.letv.lepaysdk");

		if (!bInstalled) {
			final LoadingDialog dialog = new LoadingDialog(context);
			payHandler.loadTrade(msg, new Listener<Message>() {

				@Override
				public void onFinish() {
					dialog.show();
				}

				@Override
				public void onResult(Result<Message> result) {
					dialog.dismiss();

					Message msg = result.getData();
					handleTradeResponse(msg, params);

				}
			});
		}

	}

	private void handleTradeResponse(Message msg,
			Map<String, String> sourceParams) {
		// A missing message or arg1 of -1 is reported as NONETWORK. An arg1 of 0 means a trade
		// came back, and any other value ends with FAILT and the server message.
		if (msg == null || msg.arg1 == -1) {
			ToastUtils2.showToast(context, "网络异常");
			finishWithResult(0, PayStatus.NONETWORK, msg == null ? null : msg.getData().getString(ApiResult.ResultKeys.msgKey));
			return;
		} else if (msg.arg1 == 0) {

			TradeInfo responsed = (TradeInfo) msg.obj;
			if (null == responsed) {
				finishWithResult(0, PayStatus.FAILT,msg.getData().getString(ApiResult.ResultKeys.msgKey));
				return;
			}else{

				// TradeInfo contains client info
				String country = NetworkUtils2.getMapValue(sourceParams,"merchant_no");
				String locale = NetworkUtils2.getMapValue(sourceParams, "locale");
				String language = NetworkUtils2.getMapValue(sourceParams, "language");
				String userName = NetworkUtils2.getMapValue(sourceParams, "user_name");
				String userId = NetworkUtils2.getMapValue(sourceParams, "user_id");
				String token = NetworkUtils2.getMapValue(sourceParams, "token");



				responsed.setMerchantNo(country);
				responsed.setLocale(locale);
				responsed.setLanguage(language);
				responsed.setUserName(userName);
				responsed.setUserid(userId);
				responsed.setToken(token);


				// Storing and then rereading through sdkClient keeps every user of lepayContext on
				// the same trade. The response's sign is also copied into the network loader.
				sdkClient.putTrade(lepayContext, responsed);

				payService.setSign(responsed.getSign());
				tradeInfo = sdkClient.getTrade(lepayContext);
				if (tradeInfo == null) {
					finishWithResult(0, PayStatus.FAILT, "");
					ToastUtils2.showToast(this, "TradeInfo is Empty!");
					finish();
					return;
				}else{
					Log.e("Ta","TradeInfo:" +responsed+"  key:"+lepayContext);
				}

				Log.e("Ta", "Net sign: " + payService.getSign() + "  Trade sign: "
						+ responsed.getSign());

				applyThemeColors();
				bindOrderInfo();
				setupCashierFragment();
				bindPayInfo();
				startCountdown();
			}
			return;
		} else {
			finishWithResult(0, PayStatus.FAILT,msg.getData().getString(ApiResult.ResultKeys.msgKey));
			return;
		}

	}

	/**
	 * Picks the payment fragment by the trade's locale. "America" adds nothing. "hk" uses
	 * CardListFragment with the separate title bar and hides the action bar and order area. Any
	 * other locale uses PayMainFragment with the action bar shown. Each fragment is created once
	 * and reused on later calls.
	 */
	private void setupCashierFragment() {

		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		int id = ResourceUtils.getViewId(context, "lepay_ll_cashier");

		String locale = tradeInfo.getLocale();
		// Sets BaseActivity's field so the broadcast at the end makes switchLanguage apply this
		// trade's language.
		language = tradeInfo.getLanguage();
		

		Bundle bundle = new Bundle();
		bundle.putSerializable("tradeInfo", tradeInfo);
		bundle.putString("lepay_context", lepayContext);

		if ("America".equals(locale))
			;
		else if ("hk".equals(locale)) {
			if (hkCashierFragment == null) {
				hkCashierFragment = new CardListFragment();
				transaction.add(id, hkCashierFragment).commit();
			}

			hkCashierFragment.setArguments(bundle);
			hwTitleLayout.setVisibility(View.VISIBLE);
			actionBar.setVisibility(View.GONE);
			tradeAreaLayout.setVisibility(View.GONE);

		} else {
			if (cashierFragment == null) {
				cashierFragment = new PayMainFragment();
				cashierFragment.setArguments(bundle);
				transaction.add(id, cashierFragment).commit();

			}

			hwTitleLayout.setVisibility(View.GONE);
			actionBar.setVisibility(View.VISIBLE);
			tradeAreaLayout.setVisibility(View.VISIBLE);

		}

		// Reaches this activity's own receiver, which calls switchLanguage.
		sendLanguageChangedBroadcast();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before any helper below, because all resource lookups go through it.
		context = CashierAcitivity_tv.this;
		
		// Runs after BaseActivity.onCreate, so the services built there used the key it chose
		// before this read.
		readIntentExtras();
		
		initPaymentController();// 初始化控制器

		setContentLayout();
		initViews();
		setListeners();
		// Everything started here needs the views found by initViews.
		startPayFlow();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancelling keeps the order-invalid toast from firing after the screen is gone.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}

		// Pairs with manager.init in BaseActivity.initPayServices; both use lepayContext.
		LePayManager.getInstance().destroy(lepayContext);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// BACK only asks; the exit dialog gives up the payment and closes the cashier.
			paymentController.showExitDialog(lepayContext,getString(ResourceUtils.getStringId(context, "lepay_pay_exit")));
			// Returning true consumes the key, so the default back handling does not run.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
