/*
 * Base for the SDK's payment activities. It finds a payment context key, from saved state when the
 * activity is recreated and from the launching intent otherwise. From that key it builds the trade
 * manager, network loader and cashier loader. A receiver, live from onCreate to onDestroy,
 * reapplies the locale for the language field when the system locale changes or when a subclass
 * broadcasts the private language action.
 */
package com.letv.lepaysdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.letv.lepaysdk.LePayManager;
import com.letv.lepaysdk.TradeManager;
import com.letv.lepaysdk.api.BitmapLoader;
import com.letv.lepaysdk.api.CashierLoader;
import com.letv.lepaysdk.model.TradeInfo;
import com.letv.lepaysdk.util.ActivityHelper;
import com.letv.lepaysdk.util.Logger2;

import java.util.Locale;
import java.util.Map;

public class BaseActivity extends FragmentActivity {

	/**
	 * Starts as an empty TradeInfo so getTradeParams has a skin map before any trade is loaded.
	 */
	protected TradeInfo tradeInfo = new TradeInfo();
	protected String lepayContext;
	protected String language;
	protected TradeManager sdkClient;
	protected   BitmapLoader payService;
	protected   CashierLoader payHandler;

	/**
	 * Shared by sendLanguageChangedBroadcast and the receiver filter, so one broadcast reaches
	 * every live instance.
	 */
	protected static String languageChangedAction = "com.letv.lepaysdk.activity.changedlanguage";

	BroadcastReceiver languageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Logger2.info("action: " + action);
			if (Intent.ACTION_LOCALE_CHANGED.equals(action)
					|| languageChangedAction.equals(action)) {
				switchLanguage();
			}
		}
	};

	/**
	 * Leaves lepayContext unchanged when the extra is absent or null.
	 */
	private void readContextFromIntent() {
		Intent intent = getIntent();

		if (intent != null && intent.hasExtra("lepay_context")
				&& null != intent.getStringExtra("lepay_context")) {
			lepayContext = intent.getStringExtra("lepay_context");
		}

	}

	/**
	 * Recreates tradeInfo if a restore or a subclass left it null, so the skin map is always read
	 * from a non-null object.
	 */
	protected Map<String, String> getTradeParams() {
		if (tradeInfo == null) {
			tradeInfo = new TradeInfo();
		}
		return tradeInfo.getSkinConfig();
	}

	/**
	 * Must run after lepayContext is settled, because every service here is looked up by that key.
	 */
	void initPayServices() {

		LePayManager manager = LePayManager.getInstance();
		manager.init(this, lepayContext);
		payService = manager.getNetworkManager(lepayContext);
		sdkClient = manager.getTradeManager(lepayContext);
		payHandler = new CashierLoader(this,lepayContext);

	}

	/**
	 * "0" gives zh_HK, "1" gives English, and null or any other value gives zh_CN; for example "2"
	 * yields zh_CN.
	 */
	void switchLanguage() {

		Configuration config = new Configuration();

		if (language != null) {
			if ("0".equals(language)) {
				config.locale = new Locale("zh", "HK");
			} else if ("1".equals(language)) {
				config.locale = Locale.ENGLISH;
			} else {
				config.locale = new Locale("zh", "CN");
			}
		} else {
			config.locale = new Locale("zh", "CN");
		}

		@SuppressWarnings("deprecation")
		String defaultLanguage = config.locale.getLanguage();
		Logger2.info("switchLanguage: " + language + " default language: "
				+ defaultLanguage);

		// Changes this activity's Resources in place, so only strings loaded afterwards use the
		// new locale.
		getResources().updateConfiguration(config,
				getResources().getDisplayMetrics());

	}

	protected void sendLanguageChangedBroadcast() {

		Intent intent = new Intent();
		intent.setAction(languageChangedAction);
		sendBroadcast(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		@SuppressWarnings("deprecation")
		String defaultLanguage = newConfig.locale.getLanguage();
		Logger2.info("onConfigurationChanged: " + defaultLanguage);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restored values take precedence, so the context key survives recreation even when the
		// intent lacks it.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("mTradeInfo")) {
				tradeInfo = (TradeInfo) savedInstanceState
						.getSerializable("mTradeInfo");
			}

			if (savedInstanceState.containsKey("contextKey")) {
				lepayContext = savedInstanceState
						.getString("contextKey");
			}
		} else {
			readContextFromIntent();
		}

		initPayServices();
		new ActivityHelper(this);

		IntentFilter filter = new IntentFilter(languageChangedAction);
		filter.addAction(Intent.ACTION_LOCALE_CHANGED);
		// From API 33 a receiver for app broadcasts must state its export status; not exported
		// keeps it to this app's broadcasts.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(languageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(languageReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {

		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(languageReceiver);
		super.onDestroy();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("mTradeInfo", tradeInfo);
		outState.putString("contextKey", lepayContext);
		super.onSaveInstanceState(outState);
	}

}
