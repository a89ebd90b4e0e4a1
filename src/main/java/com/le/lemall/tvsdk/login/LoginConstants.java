/*
 * Column keys read from the account user-info content provider row, plus that provider's query
 * URI.
 */
package com.le.lemall.tvsdk.login;

/**
 * @description 登录常量
 */
public interface LoginConstants {
	String LOGIN_NAME = "login_name";
	String NICK_NAME = "nick_name";
	String UID = "uid";
	String PASSWORD = "password";
	String TOKEN = "token";
	String BEAN = "bean";
	String RECHARGE_FLAG = "recharge_flag";
	String CONTENT_ACCOUNT_USER_INFO_URI = "content://com.letv.account.userinfo/com.letv";
}
