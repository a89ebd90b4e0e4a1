/*
 * Entry screen that turns caller extras into a payment run. It reads "lepayinfo", "localType" and
 * "hasShowTimer", builds a `PayConfig`, and starts `CashierAcitivity_tv` with request code 4. When
 * the result comes back, it copies "content" and the stringified "ePayStatus" into its own result
 * and finishes. The payment starts without user input, because `onCreate` clicks the pay button
 * itself.
 */
package com.letv.lepaysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.letv.lepaysdk.Country;
import com.letv.lepaysdk.PayConfig;
import com.letv.lepaysdk.PayStatus;
import com.letv.lepaysdk.Resources2;
import com.letv.lepaysdk.util.Logger2;
import com.letv.lepaysdk.util.NetworkUtils2;
import com.letv.lepaysdk.util.ToastUtils2;

public class LePayEntryActivity extends Activity {
	/**
	 * The defaults below apply when the matching extra is absent.
	 */
	private String localType = "CN";
	private String payInfo; // 请求参数
	private boolean hasShowTimer = true;

	/**
	 * With no pay info, the activity finishes without calling `setResult`, so the caller sees the
	 * default RESULT_CANCELED.
	 */
	public void startPayment() {
		if (payInfo != null) {
			startPaymentWithInfo(payInfo);
		} else {
			ToastUtils2.showToast(this, "请求参数为空,请检查!");
			finish();
		}
	}

	public void startPaymentWithInfo(String lepayInfo) {
		final PayConfig config = new PayConfig();
		config.hasShowTimer = hasShowTimer;
		config.hasShowPaySuccess = true;
		config.hasMultiTask = true;
		// Any other value, including null from a present but null "localType" extra, selects
		// GUOGUANG.
		if (Country.CN.toString().equals(localType)) {
			config.eLePayCountry = Country.CN;
		} else {
			config.eLePayCountry = Country.GUOGUANG;
		}
		// Treats `lepayInfo` as a query string and forwards its "merchant_no" value as
		// "lepay_context".
		String merchantNo = NetworkUtils2.getMapValue(NetworkUtils2.parseQuery(lepayInfo), "merchant_no");
		final Intent intent = new Intent(this, CashierAcitivity_tv.class);
		intent.putExtra("lepayinfo", lepayInfo);
		intent.putExtra("lepay_config", config);
		intent.putExtra("lepay_context", merchantNo);
		// Request code 4 is the one `onActivityResult` checks.
		startActivityForResult(intent, 4);
	}

	public void readIntentExtras() {
		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The `containsKey` checks keep the field defaults when a key is missing.
			if (bundle.containsKey("lepayinfo")) {
				this.payInfo = bundle.getString("lepayinfo");
			}
			if (bundle.containsKey("localType")) {
				this.localType = bundle.getString("localType");
			}
			if (bundle.containsKey("hasShowTimer")) {
				this.hasShowTimer = bundle.getBoolean("hasShowTimer");
			}
		}
		Logger2.debug("payinfo:" + payInfo);
		Logger2.debug("localType: " + localType);
		Logger2.debug("hasShowTimer: " + hasShowTimer);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 4) {
			if (data != null) {
				final Bundle extras = data.getExtras();
				if (extras != null) {
					String content = extras.getString("content");
					PayStatus ePayStatus = (PayStatus) extras.get("ePayStatus");
					final Intent intent = new Intent();
					intent.putExtra("content", content);
					// Sends the status as a string, so the caller does not need the `PayStatus`
					// type to read it.
					intent.putExtra("ePayStatus", ePayStatus.toString());
					setResult(resultCode, intent);
				}
			}
		}
		// Finishes on every result. Without data or extras, the caller gets the default result.
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(Resources2.Layout2.lepay_entry_activity);

		readIntentExtras();
		findViewById(Resources2.Id.lepay_btn_pay).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startPayment();
			}
		});
		// Starts payment as soon as the screen is created. The listener is attached first so that
		// the click has an effect.
		findViewById(Resources2.Id.lepay_btn_pay).performClick();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}
}
