/*
 * Works with the system account service for "com.letv" accounts. It can start the account login
 * flow, report whether an account exists, and read the logged-in user from a content provider into
 * a UserInfo. Reading the user also copies its token into the framework sso_tk cookie. The three
 * account and provider methods catch their own exceptions, so callers get false or null instead of
 * a throw.
 */
package com.le.lemall.tvsdk.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.letv.loginsdk.bean.UserBean;
import com.le.lemall.framework.LeMallFramework;
import com.le.lemall.framework.util.LMFramework_Logger;
import com.le.lemall.tvsdk.LeMallTVSDKPlatform;
import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.utils.StringUtils;
import com.le.lemall.tvsdk.view.ConfirmDialog;

/**
 * @description 登录主类
 */
public class LoginCore {

	private String TAG = getClass().getSimpleName();

	/**
	 * 调用登录界面
	 */
	public synchronized void callLoginUI(Activity topActivity) {
		LMFramework_Logger.i(TAG, "callLoginUI, topActivity=" + topActivity);
		try {
			Context context = topActivity.getApplicationContext();
			AccountManager am = AccountManager.get(context);
			am.addAccount("com.letv", "AuthToken", null, null, topActivity, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断账户中心是否登录
	 */
	public boolean isAccountManagerLogin() {
		// True only when getAccountsByType returns a non-empty array whose first entry is
		// non-null. If the lookup throws, accounts stays null and the result is false.
		boolean hasAccount = false;
		Account[] accounts = null;

		try {
			Context context = LeMallTVSDKPlatform.getInstance().getContext();
			AccountManager accountManager = AccountManager.get(context);
			accounts = accountManager.getAccountsByType("com.letv");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (accounts != null && accounts.length > 0 && accounts[0] != null) {
			hasAccount = true;
			LMFramework_Logger.d(TAG, "tv have already login account_name is=" + accounts[0].name);
		}
		return hasAccount;
	}

	/**
	 * 通过ContentProvider查询盒子用户信息
	 */
	public UserInfo queryInfoFromBox() {
		UserInfo userInfo = null;
		Cursor cursor = null;
		Uri _uri = null;

		try {

			// 通过ContentProvider查询数据
			String cs_userInfoUri = LoginConstants.CONTENT_ACCOUNT_USER_INFO_URI;
			_uri = Uri.parse(cs_userInfoUri);
			final ContentResolver contentResolver = LeMallTVSDKPlatform.getInstance().getContext()
					.getContentResolver();
			cursor = contentResolver.query(_uri, null, null, null, null);
			// Only the first row is read; a null cursor or an empty result leaves userInfo null.
			if (cursor != null && cursor.moveToFirst()) {

				// 获取登录名
				String loginName = cursor.getString(cursor.getColumnIndex(LoginConstants.LOGIN_NAME));

				// 获取nick_name
				String displayName = null;
				// nick_name is read in its own try, so a failure there falls back to the login
				// name instead of abandoning the row. A blank nickname falls back the same way.
				try {
					displayName = cursor.getString(cursor.getColumnIndex(LoginConstants.NICK_NAME));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (StringUtils.isBlank(displayName)) {
					displayName = loginName;
				}

				// 获取bean
				String bean = cursor.getString(cursor.getColumnIndex(LoginConstants.BEAN));
				// The bean column holds JSON that fastjson maps onto the SDK UserBean.
				UserBean userBean = JSON.parseObject(bean, UserBean.class);

				// 封装属性
				userInfo = new UserInfo();
				userInfo.setLoginName(loginName); // 登录名
				userInfo.setDisplayName(displayName); // 昵称，为空时为登录名
				userInfo.setUid(cursor.getString(cursor.getColumnIndex(LoginConstants.UID))); // uid
				userInfo.setPassword(cursor.getString(cursor.getColumnIndex(LoginConstants.PASSWORD))); // password
				userInfo.setToken(cursor.getString(cursor.getColumnIndex(LoginConstants.TOKEN))); // token
				userInfo.setUserBean(userBean);
				// 把token设置到cookie中
				LeMallFramework.setLeMallCookie("sso_tk", userInfo.getToken());

				LMFramework_Logger.d(TAG, "queryInfoFromBox uid=" + userInfo.getUid());
			}
		} catch (Exception e) {
			LMFramework_Logger.e("LoginCore",
					"application not get user system authorized, please contact com.letv.account.userinfo");
		} finally {
			// Closing in finally releases the cursor on both the success path and the failure
			// path.
			if (cursor != null) {
				cursor.close();
			}
		}
		return userInfo;
	}

	/**
	 * Unlike the service's own prompt, confirming here runs callLoginUI, the AccountManager flow,
	 * instead of the SDK activity.
	 */
	public void showDialog(final Activity activity) {
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
		builder.setMessage(activity.getString(R.string.lemalltvsdk_login_dialog_tip))
				.setPositiveButton(R.string.common_dialog_btn_submit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callLoginUI(activity);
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
