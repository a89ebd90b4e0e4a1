/*
 * Hosts one payment fragment in a standalone screen and reports the outcome back to whoever
 * started it. The two static starters do not pass a fragment instance; they put its class name and
 * its arguments Bundle into the intent. `onCreate` either mounts that fragment right away, or,
 * when `urlMode` is set, first fetches a URL and mounts it only if the reply carries code 0. A
 * back press reports CANCEL both to `LePay` and through the activity result. `finishWithResult`
 * returns the status and a message to the caller.
 */
package com.letv.lepaysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.letv.lepaysdk.LePay;
import com.letv.lepaysdk.PayStatus;
import com.letv.lepaysdk.api.HttpClient;
import com.letv.lepaysdk.fragment.BaseTradeFragment;
import com.letv.lepaysdk.util.JsonUtils;
import com.letv.lepaysdk.util.Logger2;
import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.util.ToastUtils2;
import com.letv.lepaysdk.view.LoadingDialog;

public class HKPayActivity extends BaseActivity {
	private Activity hostActivity;
	private boolean urlMode = false;

	/**
	 * Uses the same "ePayStatus" and "content" keys that `LePayEntryActivity` reads back from its
	 * child activity, so a caller of that kind can relay this result unchanged.
	 */
	private void finishWithResult(int statusCode, PayStatus ePayStatus, String result) {
		final Intent intent = new Intent();
		intent.putExtra("ePayStatus", ePayStatus);
		intent.putExtra("content", result);
		setResult(statusCode, intent);
		finish();
	}

	/**
	 * @param context   发起支付的Activity
	 * @param fragment  一个完全初始化好的支付fragment
	 */
	public static void startFromActivity(Activity context, Fragment fragment, String lepayInfo, int requestCode) {
		// If either argument is null, nothing is launched and the error log is the only trace, so
		// the caller's `onActivityResult` never fires for this request.
		if (context != null && fragment != null) {
			Intent intent = new Intent(context, HKPayActivity.class);
			Bundle args = fragment.getArguments();
			// Only the class name travels in the intent. The fragment is rebuilt by reflection in
			// `readContextFromIntent`, so any state it holds outside its arguments Bundle is lost.
			intent.putExtra("EXTRA_FRAGMENT", fragment.getClass().getName());
			intent.putExtra("lepay_context", lepayInfo);
			if (args != null) {
				intent.putExtra("EXTRA_BUNDLE", args);
			}
			context.startActivityForResult(intent, requestCode);
		} else {
			Log.e("HKPayActivity", "context:" + context + ";fragment:" + fragment
					+ ";requestCode:" + requestCode);
		}
	}

	/**
	 * Packs the intent like `startFromActivity` but adds no "lepay_context" extra. The result is
	 * delivered to `fragment_from` with `requestCode`.
	 */
	public static void startFromFragment(Fragment fragment_from, Fragment fragment_to, int requestCode) {
		if (fragment_from != null && fragment_to != null) {
			FragmentActivity context = fragment_from.getActivity();
			// `getActivity` returns null while the fragment is not attached, so there is no
			// context to build the intent with.
			if (context != null) {
				Intent intent = new Intent(context, HKPayActivity.class);
				Bundle args = fragment_to.getArguments();
				intent.putExtra("EXTRA_FRAGMENT", fragment_to.getClass().getName());
				if (args != null) {
					intent.putExtra("EXTRA_BUNDLE", args);
				}
				fragment_from.startActivityForResult(intent, requestCode);
			} else {
				Log.e("HKPayActivity", "fragment_from:" + fragment_from + ";context:" + context);
			}
		} else {
			Log.e("HKPayActivity", "fragment_from:" + fragment_from + ";fragment_to:"
					+ fragment_to + ";requestCode:" + requestCode);
		}
	}

	public void readContextFromIntent() {
		BaseTradeFragment fragment = null;
		try {
			// The class needs a public no-argument constructor and must be a `BaseTradeFragment`.
			// A missing extra, an unknown class or a failed cast lands in the catch and leaves
			// `fragment` null, so nothing is shown.
			fragment = (BaseTradeFragment) Class.forName(getIntent().getStringExtra("EXTRA_FRAGMENT")).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("HKPayActivity", e.toString());
		}

		Bundle args = getIntent().getBundleExtra("EXTRA_BUNDLE");

		// Ensures the fragment always receives a non-null arguments Bundle, even when the
		// starter's fragment had none.
		if (args == null) {
			args = new Bundle();
		}

		if (fragment != null) {
			fragment.setArguments(args);
			final FragmentManager fragmentManager = getSupportFragmentManager();
			// Replacing `android.R.id.content` lets the fragment fill the window without any
			// layout of this activity.
			fragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}

	public void loadPayPage() {
		final String url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			ToastUtils2.showToast(hostActivity, "url is empty!");
		} else {
			final LoadingDialog loadingDialog = new LoadingDialog(hostActivity);
			loadingDialog.showLoading();
			new AsyncTask<String, Void, String>() {
				@Override
				protected String doInBackground(String... params) {
					String result = null;
					try {
						HttpClient client = new HttpClient();
						String json = client.httpGet(hostActivity, url);
						result = json;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					Logger2.warn("result:" + result);

					loadingDialog.dismiss();

					// Also covers the null that `doInBackground` returns when the request throws.
					if (TextUtils.isEmpty(result)) {
						String resultInfo = hostActivity.getString(ResourceUtils.getStringId(hostActivity, "lepay_hk_dataerror"));
						ToastUtils2.showToast(hostActivity, resultInfo);
						Logger2.warn("result is empty!");
						finishWithResult(20, PayStatus.FAILT, resultInfo);
					} else {
						// A reply without "code" defaults to 1 and so fails. For example,
						// `{"code":0}` passes, while `{}` or `{"code":2}` finishes with result
						// code 20 and FAILT.
						Integer code = JsonUtils.opt(result, "code", 1);
						if (Integer.valueOf(0) != code) {
							String resultInfo = hostActivity.getString(ResourceUtils.getStringId(hostActivity, "lepay_hk_dataerror"));
							ToastUtils2.showToast(hostActivity, resultInfo);
							Logger2.warn("code is not 0!");
							finishWithResult(20, PayStatus.FAILT, resultInfo);
						} else {
							// Only this success branch mounts the payment fragment.
							readContextFromIntent();
						}
					}
				}
			}.execute(new String[0]);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		final Intent intent = new Intent();
		intent.putExtra("USPAY_RESULT", "User Canceled");
		// The listener registered with `LePay` is told of the cancel before the caller gets
		// RESULT_CANCELED.
		LePay.getInstance(getApplicationContext()).notifyResult(lepayContext, PayStatus.CANCEL, "User Canceled");
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before `loadPayPage`, which uses `hostActivity` as the context for the
		// toast, the dialog and the HTTP call.
		this.hostActivity = this;
		if (urlMode) {
			loadPayPage();
		} else {
			readContextFromIntent();
		}
	}
}
