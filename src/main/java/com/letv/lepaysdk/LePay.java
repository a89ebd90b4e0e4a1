/*
 * Starts a payment from a query string and routes its outcome back to the caller. pay selects the
 * API host for the configured region; HK and US then fetch cashier data over HTTP and open their
 * own activity, while other regions load through CashierLoader and open CashierAcitivity_tv. Each
 * flow stores the PayCallback in callbacks under a key that the launched activity receives as
 * lepay_context, and notifyResult finds the callback by that key. setConfig must run before pay
 * for its region to apply.
 */
package com.letv.lepaysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.le.lepay.libs.ui.AppContext;
import com.letv.lepaysdk.activity.CashierAcitivity_tv;
import com.letv.lepaysdk.activity.HKPayActivity;
import com.letv.lepaysdk.activity.USPayActivity;
import com.letv.lepaysdk.api.BitmapLoader;
import com.letv.lepaysdk.api.CashierLoader;
import com.letv.lepaysdk.api.HttpClient;
import com.letv.lepaysdk.callback.Listener;
import com.letv.lepaysdk.callback.Result;
import com.letv.lepaysdk.fragment.CardListFragment;
import com.letv.lepaysdk.model.ApiResult;
import com.letv.lepaysdk.model.TradeInfo;
import com.letv.lepaysdk.util.JsonUtils;
import com.letv.lepaysdk.util.Logger2;
import com.letv.lepaysdk.util.NetworkUtils2;
import com.letv.lepaysdk.util.PackageUtils;
import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.util.ToastUtils2;
import com.letv.lepaysdk.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 主入口类
 */
public class LePay {

	/**
	 * Created by the first getInstance call; later calls return it unchanged, whatever context
	 * they pass.
	 */
	private static LePay instance;
	/**
	 * tradeManager, networkManager and loader are set only by initManagers, so they stay null
	 * until a startPay flow has run.
	 */
	private TradeManager tradeManager;
	private BitmapLoader networkManager;
	private CashierLoader loader;
	private Context context;
	private PayConfig config = new PayConfig();
	/**
	 * Key is the merchant number in the startPay flow and the raw query string for HK and US; a
	 * repeated key replaces the earlier callback.
	 */
	private Map<String, PayCallback> callbacks;

	private LePay(Context context) {
		this.context = context;
		callbacks = new HashMap<String, LePay.PayCallback>();
	}

	/**
	 * 单例获取LePay对象
	 *
	 * @return
	 */
	public static LePay getInstance(Context context) {
		if (instance == null) {
			instance = new LePay(context);
		}
		return instance;
	}

	/**
	 * arg1 of -1 reports NONETWORK and any value other than -1 or 0 reports FAILT, both with the
	 * text under msgKey in the data bundle; 0 means success with a TradeInfo in obj. A null
	 * Message produces no callback.
	 */
	private void handleMessage(Message msg, PayCallback callback,
			Map<String, String> extra) {
		if (msg != null) {
			if (msg.arg1 == -1) {// 网络错误
				Bundle data = msg.getData();
				String errorMsg = data.getString(ApiResult.ResultKeys.msgKey);
				callback.payResult(PayStatus.NONETWORK, errorMsg);
			} else if (msg.arg1 == 0) {// 成功
				TradeInfo tradeInfo = (TradeInfo) msg.obj;
				if (tradeInfo == null) {
					callback.payResult(PayStatus.FAILT,"传入参数错误");
				} else {
					String merchantNo = NetworkUtils2.getMapValue(extra,
							"merchant_no");
					String locale = NetworkUtils2.getMapValue(extra,
							"locale");
					String language = NetworkUtils2.getMapValue(extra,
							"language");
					String userName = NetworkUtils2.getMapValue(extra,
							"user_name");
					String userId = NetworkUtils2.getMapValue(extra,
							"user_id");
					String token = NetworkUtils2.getMapValue(extra,
							"token");
					// Copies the caller's query values onto the trade so the cashier screen can
					// read them.
					tradeInfo.setMerchantNo(merchantNo);
					tradeInfo.setLocale(locale);
					tradeInfo.setLanguage(language);
					tradeInfo.setUserName(userName);
					tradeInfo.setUserid(userId);
					tradeInfo.setToken(token);
					// Trade, callback and lepay_context all use merchantNo as the key, which is
					// how notifyResult finds this callback later.
					tradeManager.putTrade(merchantNo, tradeInfo);
					callbacks.put(merchantNo, callback);
					networkManager.setSign(tradeInfo.getSign());
					// The launch below casts context to Activity, so a non-Activity context throws
					// ClassCastException; the request code is 4.
					Intent intent = new Intent(context,
							CashierAcitivity_tv.class);
					intent.putExtra("lepay_context", merchantNo);
					intent.putExtra("lepay_config", config);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setPackage(context.getPackageName());
					((Activity) context).startActivityForResult(intent,
							4);
				}
			} else {// 失败
				Bundle data = msg.getData();
				String errorMsg = data.getString(ApiResult.ResultKeys.msgKey);
				callback.payResult(PayStatus.FAILT, errorMsg);
			}
		}

	}

	/**
	 * 初始化管理类
	 *
	 * @param key
	 */
	private void initManagers(String key) {
		// init must come first, because the getters only return entries that init has placed in
		// LePayManager's maps for this key.
		LePayManager manager = LePayManager.getInstance();
		manager.init(context, key);
		networkManager = manager.getNetworkManager(key);
		tradeManager = manager.getTradeManager(key);
		loader = new CashierLoader(context, key);
	}

	/**
	 * 开始支付
	 *
	 * @param queryParams
	 */
	private void startPay(String queryParams, final PayCallback callback) {
		final Map<String, String> extra = NetworkUtils2.parseQuery(queryParams);
		String merchantNo = NetworkUtils2.getMapValue(extra,
				"merchant_no");
		// Proceeds only when no package named com.letv.lepaysdk is installed; otherwise it returns
		// without loading or calling back.
		if (!PackageUtils.isPackageInstalled(context, "com.letv.lepaysdk"))
		{
			initManagers(merchantNo);
			final LoadingDialog dialog = new LoadingDialog(context);
			loader.load(queryParams, new Listener<Message>() {

				@Override
				public void onFinish() {

				}

				@Override
				public void onResult(Result<Message> message) {
					Message msg = message.getData();
					handleMessage(msg, callback, extra);
				}
			});
		}
	}

    public String buildCashierUrl(Context context, String cashierPath, String queryParams) {
        // Uses the host left by the last selectHost call plus any override file, then appends path
        // and query with no separator, so host H, path /cashier and query ?a=1 give H/cashier?a=1.
        String host = PayChannels.ApiHost.currentUrl;
        host = ServerConfigReader.readServerAddress(context, host);
        StringBuffer url = new StringBuffer(host).append(cashierPath).append(queryParams);
        return url.toString();
    }

	/**
	 * 调用支付充值，进入收银台
	 *
	 * @param context
	 * @param queryParams
	 */
	public void pay(Context context, String queryParams,
			final PayCallback callback) {
		// 记录全局Activity
		AppContext.setAppContext(context);
		// Kept so handleMessage and the HK and US tasks launch activities from the caller's
		// screen.
		this.context = context;
		// The host is selected before branching so every flow sees the region's base URL; GUOGUANG
		// and the remaining regions (CN, TW, UK) all go through startPay.
		PayChannels.ApiHost.selectHost(config.eLePayCountry);
		if (Country.HK.equals(config.eLePayCountry)) {
			payHk(context, queryParams, callback);
		} else if (Country.US.equals(config.eLePayCountry)) {
			payUs(context, queryParams, callback);
        }else if(Country.GUOGUANG.equals(config.eLePayCountry))
        	startPay(queryParams, callback);
        else {
			startPay(queryParams, callback);
		}
	}

	/**
	 * 设置支付配置
	 *
	 * @param config
	 */
	public void setConfig(PayConfig config) {
		// Replaces the whole config; it is also the object sent as lepay_config to
		// CashierAcitivity_tv.
		this.config = config;
	}

	/**
	 * 通知支付结果
	 *
	 * @param contextKey
	 * @param payStatus
	 * @param payMessage
	 */
	public void notifyResult(String contextKey, PayStatus payStatus,
			String payMessage) {
		// Ignored unless key, status and message are non-null and a callback is registered under
		// the key; the entry stays in the map, so a second call with that key fires the callback
		// again.
		if (contextKey != null && payMessage != null && callbacks != null
				&& callbacks.containsKey(contextKey) && payStatus != null) {
			PayCallback callback = callbacks.get(contextKey);
			if (callback != null) {
				callback.payResult(payStatus, payMessage);
			}
		}
	}

	/**
	 * 调用支付充值，接口回调类
	 */
	public interface PayCallback {
		void payResult(PayStatus status, String message);
	}

	/**
	 * 调用支付充值，进入收银台
	 *
	 * @param context
	 * @param queryParams
	 */
	public void payHk(Context context, final String queryParams,
			final PayCallback callback) {
		// An empty query only shows a toast; the callback is not invoked.
		if (TextUtils.isEmpty(queryParams)) {
			ToastUtils2.showToast(context, "url is empty!");
			return;
		}
		String appHost = PayChannels.ApiHost.currentUrl;
		appHost = ServerConfigReader.readServerAddress(context, appHost);
		// With query q the request goes to host + "/hk/tv/showcashier/" + q.
		final String url = appHost + "/hk/tv/showcashier/" + queryParams;
		final LoadingDialog dialog = new LoadingDialog(context);
		dialog.showLoading();
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... arg0) {
				String result = null;
				try {
					HttpClient client = new HttpClient();
					// Any exception leaves result null, which onPostExecute treats like an empty
					// body.
					result = client.httpGet(LePay.this.context, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Logger2.info("result:" + result);
				dialog.dismiss();
				if (TextUtils.isEmpty(result)) {
					String error = context
							.getString(ResourceUtils.getStringId(context,
									"lepay_hk_dataerror"));
					ToastUtils2.showToast(context, error);
					Logger2.info("result is empty!");
					callback.payResult(PayStatus.FAILT,error);
					return;
				}
				Object code = JsonUtils.getValue(result,
						"code", 1);
				// Only an Integer 0 code continues; any other code shows the error and reports
				// FAILT.
				if ((Integer)0 != code) {
					String error = context
							.getString(ResourceUtils.getStringId(context,
									"lepay_hk_dataerror"));
					ToastUtils2.showToast(context, error);
					Logger2.info("code is not 0!");

					callback.payResult(PayStatus.FAILT,error);
					return;
				}
				// Registered only after a good response, keyed by the query string, which is also
				// passed to CardListFragment and HKPayActivity with request code 17.
				callbacks.put(queryParams, callback);
				String cashierStr = (String)JsonUtils.getValue(result,
						"data", 0);
				HKPayActivity.startFromActivity((Activity) context,
						CardListFragment.newInstance(cashierStr, queryParams),
						queryParams, 17);
			}
		}.execute(queryParams);
	}

	/**
	 * 调用支付充值，进入收银台
	 *
	 * @param context
	 * @param queryParams
	 */
	public void payUs(Context context, final String queryParams,
			final PayCallback callback) {
		// Same flow as payHk under the US path, but the whole response goes to USPayActivity as
		// EXTRA_DATA and the error text reuses lepay_hk_dataerror.
		if (TextUtils.isEmpty(queryParams)) {
			ToastUtils2.showToast(context, "url is empty!");
			return;
		}
		String appHost = PayChannels.ApiHost.currentUrl;
		appHost = ServerConfigReader.readServerAddress(context, appHost);
		final String url = appHost + "/us/tv/showcashier/" + queryParams;
		final LoadingDialog dialog = new LoadingDialog(context);
		dialog.showLoading();
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... arg0) {
				String result = null;
				try {
					HttpClient client = new HttpClient();
					result = client.httpGet(LePay.this.context, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Logger2.info("result:" + result);
				dialog.dismiss();
				if (TextUtils.isEmpty(result)) {
					String error = context
							.getString(ResourceUtils.getStringId(context,
									"lepay_hk_dataerror"));
					ToastUtils2.showToast(context, error);
					Logger2.info("result is empty!");
					callback.payResult(PayStatus.FAILT,error);
					return;
				}
				Object code = JsonUtils.getValue(result,
						"code", 1);
				if ((Integer)0 != code) {
					String error = context
							.getString(ResourceUtils.getStringId(context,
									"lepay_hk_dataerror"));
					ToastUtils2.showToast(context, error);
					Logger2.info("code is not 0!");
					callback.payResult(PayStatus.FAILT, error);
					return;
				}
				callbacks.put(queryParams, callback);
				Intent intent = new Intent(context, USPayActivity.class);
				intent.putExtra("EXTRA_DATA", result);
				intent.putExtra("lepay_context", queryParams);
				((Activity) context).startActivityForResult(intent,
						17);
			}
		}.execute(queryParams);
	}
}
