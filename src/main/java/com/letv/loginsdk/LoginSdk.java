/*
 * Static entry point for login, registration, captcha, SMS code, password, QR-code, token and
 * user-info requests, with its settings held in static fields. initSDK must run first: it stores
 * the context that the preference-based methods (addCachedUser, rmCachedUser, getLoginUserInfo,
 * setLoginUser, logout) pass to PreferencesManager. It also starts the tracker and fetches the
 * country list; when that fetch succeeds, host is replaced. Every network method first calls
 * commonRequest.getServiceData and issues its real request through LoginImpl, CommonImpl or
 * RegisterImpl only after that succeeds. Each forwards a failure of that first step to the
 * caller's onFailure, except getCountry, which drops it.
 */
package com.letv.loginsdk;

import android.content.Context;

import com.letv.agnes.app.AgnesTracker;
import com.letv.agnes.constants.DeviceType;
import com.letv.agnes.constants.Region;
import com.letv.loginsdk.bean.CaptchaBean;
import com.letv.loginsdk.bean.ChangePwdBean;
import com.letv.loginsdk.bean.CheckMsgBean;
import com.letv.loginsdk.bean.ClientSendCodeBean;
import com.letv.loginsdk.bean.CountryAreaBeanList;
import com.letv.loginsdk.bean.JudgeLoginBean;
import com.letv.loginsdk.bean.ObtainCodeBean;
import com.letv.loginsdk.bean.PersonalInfoBean;
import com.letv.loginsdk.bean.RegisterBean;
import com.letv.loginsdk.bean.ResetPwdBean;
import com.letv.loginsdk.bean.ScanCodeBean;
import com.letv.loginsdk.bean.ServiceDataBean;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.impl.CommonImpl;
import com.letv.loginsdk.impl.LoginImpl;
import com.letv.loginsdk.impl.RegisterImpl;
import com.letv.loginsdk.storage.PreferencesManager;
import com.letv.loginsdk.utils.LetvUtils;

import java.util.ArrayList;

/**
 * @ClassName: LoginSdk
 * @Description: 提供用户信息, token服务, 获取验证码服务, 获取国际区号接口
 */
public class LoginSdk {
    public final static String TK_VERSION = "3.0";
    /**
     * Null until initSDK; every PreferencesManager lookup in this class except the one inside
     * initSDK passes this value.
     */
    private static Context mContext;
    private static String mPlatName = "test_p";
    private static String LANGUAGE = "zh-cn";
    private static boolean mLogInfControl = true;
    /**
     * Default host returned by getHost until initSDK's country-list request succeeds and
     * overwrites it.
     */
    private static String host = "login.example"; //接口主域名
    /**
     * Empty until initSDK; initSDK also feeds this value to toAgnesArea.
     */
    private static String mCountry = "";  // 接口地区
    /**
     * The three request objects are created when the class loads and are shared by every call.
     */
    private static LoginImpl loginRequest = new LoginImpl();
    private static CommonImpl commonRequest = new CommonImpl();
    private static RegisterImpl registerImpl = new RegisterImpl();


    /**
     * 添加一个缓存
     */
    public static void addCachedUser(UserBean userBean) {
        PreferencesManager preferences = PreferencesManager.getComplexPreferences(mContext);
        ArrayList<UserBean> users = preferences.getUsers();
        // indexOf relies on UserBean.equals. An equal entry is replaced in place and keeps its
        // position; otherwise the user is appended. For example, [A, B] plus a B' equal to B gives
        // [A, B'].
        int index = users.indexOf(userBean);
        if (index == -1) {
            users.add(userBean);
        } else {
            users.set(index, userBean);
        }
        // The whole list is written back, because the change above only alters the list in memory.
        preferences.putUser(users);
    }


    /**
     * 修改密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    public static void changePassword(
            final String tk, final String oldPassword, final String newPassword,
            final Callback<ChangePwdBean> callBack) {
        // Two-step pattern used by the request methods below: first fetch service data, then run
        // the real call in onSuccess. The fetched object is not passed on to the second call.
        commonRequest.getServiceData(new Callback<ServiceDataBean>() {
            @Override
            public void onSuccess(ServiceDataBean obj) {
                commonRequest.alterPwd(tk, oldPassword, newPassword, callBack);
            }
            @Override
            public void onFailure(Throwable e) {
                callBack.onFailure(e);
            }
        });
    }


    /**
     * 校验短信验证码
     * @param mobile 手机号
     * @param checkmsgcode 本地验证码
     * @param type 短信验证码使用场景
     */
    public static void checkMsgCode(
            final String mobile, final String checkmsgcode, final String type,
            final Callback<CheckMsgBean> callback) {
        commonRequest.getServiceData(new Callback<ServiceDataBean>() {
            @Override
            public void onSuccess(ServiceDataBean obj) {
                commonRequest.checkMsgCode(mobile, checkmsgcode, type, callback);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onFailure(e);
            }
        });
    }


    /**
     * 验证二维码
     *
     * @param guid     二维码 key
     */
    public static void checkQRCode(final String guid,
                                   final Callback<ScanCodeBean> callback) {
        commonRequest.getServiceData(new Callback<ServiceDataBean>() {
            @Override
            public void onSuccess(ServiceDataBean serviceDataBean) {
                loginRequest.checkQRCode(guid, callback);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onFailure(e);
            }
        });

    }

    /**
     * 获取当前上下文
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 获取国家地区
     *
     * @return country 国家
     */
    public static String getCountry() {
        return mCountry;
    }


    /**
     * 获取国家地区区号列表，失败时不回调
     */
    public static void getCountry(final Callback<CountryAreaBeanList> callback) {
        commonRequest.getServiceData(new Callback<ServiceDataBean>() {
            @Override
            public void onSuccess(ServiceDataBean obj) {
                loginRequest.getCountry(callback);
            }

            // Failure is swallowed, so a failed service-data step leaves the callback with no call
            // at all.
            @Override
            public void onFailure(Throwable e) {

            }
        });

    }

    /**
     * 获取域名
     */
    public static String getHost() {
        return host;
    }

    public static String getLANGUAGE() {
        return LANGUAGE;
    }

    /**
     * 获取当前已经登录用户的信息
     */
    public static UserBean getLoginUserInfo() {
        PreferencesManager preferences = PreferencesManager.getComplexPreferences(mContext);
        UserBean userBean = preferences.getLoginUser();
        // Returns null unless a user is stored, its bean is set and bean.uid is non-null and
        // non-empty.
        if (isLoginUserValid(userBean)) {
            return userBean;
        } else {
            return null;
        }
    }


    /**
     * 获取手机验证码
     *
     * @param mobile        要获取验证码的手机号码
     * @param picCaptcha    本地验证码
     * @param picCaptchaKey 验证码key
     * @param sendMode      短信验证码使用场景
     */
    public static void getMessageCode(final String mobile,
                                      final String picCaptcha, final String picCaptchaKey,
                                      final String sendMode, final Callback<ClientSendCodeBean> callBack) {
        commonRequest.getServiceData(new Callback<ServiceDataBean>() {
            @Override
            public void onSuccess(ServiceDataBean obj) {
                commonRequest.clientSendCode(mobile, picCaptcha, picCaptchaKey,
                        sendMode, callBack);
            }

            @Override
            public void onFailure(Throwable e) {
                callBack.onFailure(e);
            }
        });

    }

    /**
     * 获取图片验证码
     */
    public static void getPictureCode(final Callback<CaptchaBean> callBack) {
        commonRequest.getServiceData(new Callback<ServiceDataBean>() {
            @Override
            public void onSuccess(ServiceDataBean obj) {
                commonRequest.getCaptcha(callBack);
            }

            @Override
            public void onFailure(Throwable e) {
                callBack.onFailure(e);
            }
        });
    }

    /**
     * 获取渠道名
     */
    public static String getPlatName() {
        return mPlatName;
    }


    /**
     * 获取用户的个人信息
     */
    public static void getUserInfo(final String uid,
                                   final Callback<PersonalInfoBean> callBack) {
        commonRequest.getServiceData(new Callback<ServiceDataBean>() {
            @Override
            public void onSuccess(ServiceDataBean serviceData) {
                registerImpl.getUserInfoByUid(uid, callBack);
            }

            @Override
            public void onFailure(Throwable e) {
                callBack.onFailure(e);
            }
        });

    }

    /**
     * 初始化
     *
     * @param context     上下文
     * @param country     国别
     * @param platName     渠道名称
     * @param isLogOutput 日志开关 true:输出
     */
    public static void initSDK(final Context context, final String country, String platName, boolean isLogOutput) {
        // The fields are assigned before the tracker call so that toAgnesArea reads the new
        // country.
        mContext = context;
        mCountry = country;
        mPlatName = platName;
        mLogInfControl = isLogOutput;
        // country must be non-null, because toAgnesArea switches on the string and a switch on a
        // null String throws NullPointerException.
        AgnesTracker.getInstance(DeviceType.TV_COMMON, toAgnesArea(mCountry))
                .setContext(context);
        getCountry(new Callback<CountryAreaBeanList>() {
            @Override
            public void onSuccess(CountryAreaBeanList countryAreaBeanList) {
                // The host is chosen by LetvUtils from the fetched list and the country passed to
                // initSDK. Until this runs, requests see the default host.
                host = LetvUtils.getHostByCountry(countryAreaBeanList, country);
                // 缓存国家地区列表
                PreferencesManager preferences = PreferencesManager.getComplexPreferences(context);
                // The list is stored under the key "COUNTRIES", and commit persists it.
                preferences.putObject("COUNTRIES", countryAreaBeanList);
                preferences.commit();
            }

            // On failure both the host and the cached list stay unchanged.
            @Override
            public void onFailure(Throwable e) {
            }
        });
    }


    public static boolean isLogOutput() {
        return mLogInfControl;
    }

    /**
     * All four checks are needed: a missing bean or uid, or an empty uid, counts as no login.
     */
    private static boolean isLoginUserValid(UserBean userBean) {
        return userBean != null && userBean.bean != null && userBean.bean.uid != null && !userBean.bean.uid.isEmpty();
    }
    /**
     * 检验token是否有效
     */
    public static void isTokenValid(final String tk,
                             final Callback<JudgeLoginBean> callBack) {
        commonRequest.getServiceData(new Callback<ServiceDataBean>() {
            @Override
            public void onSuccess(ServiceDataBean obj) {
                commonRequest.checkTK(tk, callBack);
            }
            @Override
            public void onFailure(Throwable e) {
                callBack.onFailure(e);
            }
        });

    }

    /**
     * 登录
     *
     * @param loginname      登录名
     * @param password       密码
     * @param picCaptcha     本地验证码
     * @param picCaptchaKey 验证码key
     */
    public static void login(final String loginname, final String password,
                             final String picCaptcha, final String picCaptchaKey, final Callback<UserBean> callBack) {
        commonRequest.getServiceData(new Callback<ServiceDataBean>() {

            @Override
            public void onSuccess(ServiceDataBean obj) {
                loginRequest.login(loginname, password, picCaptcha,
                        picCaptchaKey, callBack);
            }

            @Override
            public void onFailure(Throwable e) {
                callBack.onFailure(e);
            }
        });
    }

    /**
     * 退出登录
     *
     * @return 退出成功失败的返回值
     */
    public static boolean logout(Context context) {
        // Returns true only when a valid login user was stored; otherwise nothing is changed and
        // false is returned.
        UserBean user = getLoginUserInfo();
        if (user != null && isLoginUserValid(user)) {
            // Clears only the current login user; the cached user list from addCachedUser is left
            // as it is.
            setLoginUser(null);
            return true;
        }
        return false;
    }

    /**
     * 获取二维码 key
     */
    public static void obtainCode(final Callback<ObtainCodeBean> callback) {
        commonRequest.getServiceData(new Callback<ServiceDataBean>() {
            @Override
            public void onSuccess(ServiceDataBean serviceDataBean) {
                loginRequest.obtainCode(callback);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * 注册
     *
     * @param loginname 手机号
     * @param password 密码
     * @param msgCode 短信验证码
     */
    public static void register(final String loginname,
                                final String password, final String msgCode,
                                final Callback<RegisterBean> callBack) {
        commonRequest.getServiceData(new Callback<ServiceDataBean>() {
            @Override
            public void onSuccess(ServiceDataBean obj) {
                // The fixed string "1.0" is passed to registerImpl.register along with the
                // caller's values.
                registerImpl.register(loginname, password, msgCode, "1.0",
                        callBack);
            }

            @Override
            public void onFailure(Throwable e) {
                callBack.onFailure(e);
            }
        });
    }

    /**
     * 重置密码
     *
     * @param mobile        手机号
     * @param password 新密码
     */
    public static void resetPassword(final String mobile, final String password,
                                     final Callback<ResetPwdBean> callBack) {
        commonRequest.getServiceData(new Callback<ServiceDataBean>() {
            @Override
            public void onSuccess(ServiceDataBean obj) {
                commonRequest.resetPwd(mobile, password, callBack);
            }

            @Override
            public void onFailure(Throwable e) {
                callBack.onFailure(e);
            }
        });
    }

    /**
     * 移除一个缓存
     */
    public static void rmCachedUser(UserBean userBean) {
        PreferencesManager preferences = PreferencesManager.getComplexPreferences(mContext);
        ArrayList<UserBean> users = preferences.getUsers();
        // remove uses UserBean.equals and drops only the first matching entry. Preferences are
        // written only when something was removed, so an absent user is a no-op.
        if(users.remove(userBean)) {
            preferences.putUser(users);
        }
    }

    /**
     * 当前登录用户
     */
    public static void setLoginUser(UserBean userBean) {
        PreferencesManager preferences = PreferencesManager.getComplexPreferences(mContext);
        // Passing null stores an empty login; logout relies on this.
        preferences.putLoginUser(userBean);
    }


    /**
     * Receives mCountry, despite the parameter name. Only the exact uppercase codes below match,
     * so "cn", "", or any other value gives Region.NONE.
     */
    private static Region toAgnesArea(String language) {
        Region region = Region.NONE;
        switch (language) {
            case "CN":
                region = Region.CN;
                break;
            case "HK":
                region = Region.HK;
                break;
            case "US":
                region = Region.US;
                break;
            case "TH":
                region = Region.TH;
                break;
            case "IN":
                region = Region.IN;
                break;
            case "ID":
                region = Region.ID;
                break;
            case "RU":
                region = Region.RU;
                break;
            case "SG":
                region = Region.SG;
                break;
            case "MO":
                region = Region.MO;
                break;
            default:
                break;
        }
        return region;
    }

}
