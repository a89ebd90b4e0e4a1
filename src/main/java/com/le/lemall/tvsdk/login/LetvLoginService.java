/*
 * Single entry point for login: a lazily created singleton that wraps one LoginCore and offers two
 * ways to get the current user. The common path asks the login SDK for its UserBean and can prompt
 * with a dialog that opens the SDK login activity. The box path checks the system AccountManager
 * for a "com.letv" account and reads the user through LoginCore's content provider query. Each
 * lookup that finds a user saves its uid in SharedPreferences under "uid".
 */
package com.le.lemall.tvsdk.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.le.lemall.framework.LeMallFramework;
import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.event.UpdateAvatarEvent;
import com.le.lemall.tvsdk.utils.SharedPreferencesUtils;
import com.le.lemall.tvsdk.view.ConfirmDialog;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.ui.activity.StartActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 登录统一入口
 */
public class LetvLoginService {

	/**
	 * Stays null until the first getInstance call, which creates it under a lock on the class.
	 */
	public static LetvLoginService sInstance = null;
	private String TAG = getClass().getSimpleName();
	/**
	 * The only LoginCore this service uses, created once in the private constructor.
	 */
	private LoginCore loginCore = null;

	private LetvLoginService() {
		loginCore = new LoginCore();
	}

	public static LetvLoginService getInstance() {
		if (sInstance == null) {
			synchronized (LetvLoginService.class) {
				if (sInstance == null) {
					sInstance = new LetvLoginService();
				}
			}
		}
		return sInstance;
	}

	/**
	 * 调用登录界面
	 * 
	 * @param activity
	 */
	public void callLeTVLoginUI(Activity activity) {
		loginCore.callLoginUI(activity);
	}

	/**
	 * 获取用户信息(通用)
	 * 
	 * @param activity
	 */
	public com.letv.loginsdk.bean.UserBean getCommonUserInfo(final Activity activity) {
		// With no SDK user, the prompt is shown and the SDK is asked again; otherwise its sso_tk
		// is copied into the framework cookie.
		com.letv.loginsdk.bean.UserBean user_info = LoginSdk.getLoginUserInfo();
		if (user_info == null) {
			showDialog(activity);
			user_info = LoginSdk.getLoginUserInfo();
		} else {
			LeMallFramework.setLeMallCookie("sso_tk", user_info.sso_tk);
		}
		if (user_info != null) {
			SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
			sharedPreferencesUtils.put("uid", user_info.bean.uid);
		}
		return user_info;
	}

	/**
	 * 获取用户信息，控制对话框是否显示(通用)
	 * 
	 * @param activity
	 * @param isShowDialog
	 */
	public com.letv.loginsdk.bean.UserBean getCommonUserInfo(final Activity activity, boolean isShowDialog) {
		com.letv.loginsdk.bean.UserBean user_info = LoginSdk.getLoginUserInfo();
		// Unlike the one-argument overload, this never sets the sso_tk cookie and prompts only
		// when isShowDialog is true.
		if (isShowDialog && user_info == null) {
			showDialog(activity);
			user_info = LoginSdk.getLoginUserInfo();
		}
		if (user_info != null) {
			SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
			sharedPreferencesUtils.put("uid", user_info.bean.uid);
		}
		return user_info;
	}

	/**
	 * 获取用户信息(盒子)
	 */
	public UserInfo getUserInfo() {
		UserInfo userInfo = null;
		// No dialog here: without an AccountManager account the result is null and nothing is
		// stored.
		if (loginCore.isAccountManagerLogin()) {
			userInfo = loginCore.queryInfoFromBox();
			// getUid prefixes "2", so the value saved under "uid" is the prefixed form, e.g.
			// "2123" for a raw uid of "123".
			if(userInfo != null && !TextUtils.isEmpty(userInfo.getUid())){
		    	SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
		    	sharedPreferencesUtils.put("uid", userInfo.getUid());
		    }
		}
		return userInfo;
	}

	/**
	 * 获取用户信息，未登录时显示对话框(盒子)
	 * 
	 * @param activity
	 */
	public UserInfo getUserInfo(final Activity activity) {
		return getUserInfo(activity, true);
	}

	/**
	 * 获取用户信息，控制对话框是否显示(盒子)
	 * 
	 * @param activity
	 * @param isShowDialog
	 */
	public UserInfo getUserInfo(final Activity activity, boolean isShowDialog) {
		UserInfo userInfo = null;
		// The result stays null even when the dialog is shown, because the box is not queried
		// again afterwards.
		if (!loginCore.isAccountManagerLogin()) {
			if (isShowDialog) {
				loginCore.showDialog(activity);
			}
		} else {
			userInfo = loginCore.queryInfoFromBox();
		}
		if(userInfo != null && !TextUtils.isEmpty(userInfo.getUid())){
	    	SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
	    	sharedPreferencesUtils.put("uid", userInfo.getUid());
	    }
		return userInfo;
	}

	/**
	 * Prompt for the common path: confirming launches the SDK StartActivity without its start
	 * page, and cancelling only dismisses.
	 */
	private void showDialog(final Activity activity) {
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
		builder.setMessage(activity.getString(R.string.lemalltvsdk_login_dialog_tip))
				.setPositiveButton(R.string.common_dialog_btn_submit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(StartActivity.newIntentNoStartPage(activity, "PersonalActivity",
								new Callback<com.letv.loginsdk.bean.UserBean>() {

									@Override
									public void onFailure(Throwable throwable) {
									}

									// A successful SDK login puts the new sso_tk into the
									// framework cookie and posts UpdateAvatarEvent(10002) on the
									// default EventBus; failures are ignored.
									@Override
									public void onSuccess(com.letv.loginsdk.bean.UserBean userBean) {
										LeMallFramework.setLeMallCookie("sso_tk", userBean.sso_tk);
										EventBus.getDefault().post(new UpdateAvatarEvent(10002));
									}
								}));
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.common_dialog_btn_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

}
