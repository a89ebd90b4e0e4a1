/*
 * Account operations other than login run here as asynchronous Retrofit calls on the sdkApi
 * inherited from BaseImpl: token check, SMS sending and verification, password reset and change,
 * image captcha and server data. Each method fills device and platform fields from LetvUtils and
 * LoginSdk, enqueues the request and returns at once, then maps the reply onto the caller's
 * Callback. All but getServiceData follow one rule: a null body fails through httpError, status 1
 * succeeds, and any other status fails with a NetworkException carrying the server's message and
 * error code. getCaptcha chains a second request for the image, and getServiceData writes the
 * reply to preferences before reporting it.
 */
package com.letv.loginsdk.impl;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.letv.agnes.constants.EventType;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.Statistics.EventStatistics;
import com.letv.loginsdk.bean.CaptchaBean;
import com.letv.loginsdk.bean.ChangePwdBean;
import com.letv.loginsdk.bean.CheckMsgBean;
import com.letv.loginsdk.bean.ClientSendCodeBean;
import com.letv.loginsdk.bean.JudgeLoginBean;
import com.letv.loginsdk.bean.ResetPwdBean;
import com.letv.loginsdk.bean.ServiceDataBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.exception.NetworkException;
import com.letv.loginsdk.storage.PreferencesManager;
import com.letv.loginsdk.utils.LetvUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CommonImpl extends BaseImpl {
    /**
     *  检查sso_tk是否有效
     */
    public void checkTK(String sso_tk, final Callback<JudgeLoginBean> callBack){
        // Arguments reach RequestApi.checkTK by position: local IP, platform name, device name, an
        // empty string, IMEI, MAC, language and "3.0", so their order here must match the
        // interface.
        sdkApi.checkTK(sso_tk, LetvUtils.getLocalIpAddress(), LoginSdk.getPlatName(),
                LetvUtils.getDeviceName(),"",LetvUtils.getIMEI(),LetvUtils.getMacAddress(),
                LoginSdk.getLANGUAGE(), "3.0")
                .enqueue(new retrofit2.Callback<JudgeLoginBean>() {
                    @Override
                    public void onFailure(Call<JudgeLoginBean> call, Throwable t) {
                        // A transport failure, such as no network, is logged as event "3.1" with
                        // result "fail" before the caller hears of it.
                        EventStatistics.onEvent(EventType.Click, "3.1", "fail");
                        callBack.onFailure(t);
                    }

                    @Override
                    public void onResponse(Call<JudgeLoginBean> call, Response<JudgeLoginBean> response) {
                        // "succ" is logged for every HTTP reply, including a null body or a status
                        // other than 1, so this event counts answers received rather than valid
                        // tokens.
                        EventStatistics.onEvent(EventType.Click, "3.1", "succ");
                        JudgeLoginBean bean = response.body();
                        // Retrofit leaves body() null for a non-2xx reply; a 404 "Not Found"
                        // reaches the caller as NetworkException("Not Found", "404") via
                        // httpError.
                        if (bean == null) {
                            callBack.onFailure(httpError(response));
                        } else if (bean.status == 1) {
                            callBack.onSuccess(bean);
                        } else {
                            // Any status other than 1 fails with the server's own message and
                            // errorCode, so the caller can show or branch on them.
                            callBack.onFailure(new NetworkException(bean.message, bean.errorCode));
                        }
                    }
                });
    }
    /**
     * 发送短信
     */
    public void clientSendCode(String phone, String region, String action, String code, final Callback<ClientSendCodeBean> subcallback) {
        // The device id comes from generateDeviceId with the SDK context here, while checkMsgCode
        // and RegisterImpl.register use generate_DeviceId(); phone, region, action and code are
        // sent as given.
        sdkApi.clientSendCode(phone, region, action, code, LetvUtils.generateDeviceId(LoginSdk.getContext()), LetvUtils.getDeviceName(),
                LetvUtils.getIMEI(), LetvUtils.getLocalIpAddress(),
                LetvUtils.getMacAddress(), LoginSdk.getPlatName(),
                LoginSdk.getLANGUAGE(), "3.0")
                .enqueue(new retrofit2.Callback<ClientSendCodeBean>() {
                    @Override
                    public void onFailure(Call<ClientSendCodeBean> call, Throwable t) {
                        // Unlike checkTK, no analytics event is logged on either path of this
                        // request.
                        subcallback.onFailure(t);
                    }

                    @Override
                    public void onResponse(Call<ClientSendCodeBean> call, Response<ClientSendCodeBean> response) {
                        ClientSendCodeBean bean = response.body();
                        if (bean == null) {
                            subcallback.onFailure(httpError(response));
                        } else if (bean.status == 1) {
                            subcallback.onSuccess(bean);
                        } else {
                            subcallback.onFailure(new NetworkException(bean.message, bean.errorCode));
                        }
                    }
                });
    }

    /**
     * 忘记密码-校验验证码
     */
    public void checkMsgCode(String phone, String msgCode, String action, final Callback<CheckMsgBean> callBack) {
        // This request sends no IP address or language, only the phone, code, action, device
        // fields and platform.
        sdkApi.getCheckMsgCodeUrl(phone, msgCode, action, LetvUtils.getDeviceName(), LetvUtils.generate_DeviceId(),
                LetvUtils.getMacAddress(), LetvUtils.getIMEI(), LoginSdk.getPlatName(), "3.0")
                .enqueue(new retrofit2.Callback<CheckMsgBean>() {
                    @Override
                    public void onFailure(Call<CheckMsgBean> call, Throwable t) {
                        callBack.onFailure(t);
                    }

                    @Override
                    public void onResponse(Call<CheckMsgBean> call, Response<CheckMsgBean> response) {
                        CheckMsgBean bean = response.body();
                        if (bean == null) {
                            callBack.onFailure(httpError(response));
                        } else if (bean.status == 1) {
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(new NetworkException(bean.message, bean.errorCode));
                        }
                    }
                });
    }

    /**
     * 重置密码
     */
    public void resetPwd(String pwd, String sso_tk, final Callback<ResetPwdBean> callBack) {
        // The empty string and "1.0" are fixed values in the third and fourth positions; only pwd
        // and sso_tk come from the caller.
        sdkApi.getResetPwdUrl(pwd, sso_tk, "", "1.0", LetvUtils.getMacAddress(), LetvUtils.getIMEI()
                , LoginSdk.getPlatName(), "3.0")
                .enqueue(new retrofit2.Callback<ResetPwdBean>() {
                    @Override
                    public void onFailure(Call<ResetPwdBean> call, Throwable t) {
                        callBack.onFailure(t);
                    }

                    @Override
                    public void onResponse(Call<ResetPwdBean> call, Response<ResetPwdBean> response) {
                        ResetPwdBean bean = response.body();
                        if (bean == null) {
                            callBack.onFailure(httpError(response));
                        } else if (bean.status == 1) {
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(new NetworkException(bean.message, bean.errorCode));
                        }
                    }
                });
    }

    /**
     * 修改密码
     */
    public void alterPwd(String sso_tk, String pwd, String new_pwd, final Callback<ChangePwdBean> callBack) {
        // "true" is a fixed fourth argument; the new password is sent together with the current
        // one and the token.
        sdkApi.getAlterPwdUrl(sso_tk, pwd, new_pwd, "true", LoginSdk.getPlatName(), "3.0")
                .enqueue(new retrofit2.Callback<ChangePwdBean>() {
                    @Override
                    public void onFailure(Call<ChangePwdBean> call, Throwable t) {
                        callBack.onFailure(t);
                    }

                    @Override
                    public void onResponse(Call<ChangePwdBean> call, Response<ChangePwdBean> response) {
                        ChangePwdBean bean = response.body();
                        if (bean == null) {
                            callBack.onFailure(httpError(response));
                        } else if (bean.status == 1) {
                            callBack.onSuccess(bean);
                        } else {
                            // ChangePwdBean.errorCode is an int, so it is turned into a String
                            // here; a code of 1001 reaches the caller as "1001".
                            callBack.onFailure(new NetworkException(bean.message, String.valueOf(bean.errorCode)));
                        }
                    }
                });
    }
    /**
     * 获取图片验证码
     */
    public void getCaptcha(final Callback<CaptchaBean> callback) {
        // Two requests run in sequence: the JSON reply gives the image URL, then the image is
        // downloaded, and the caller hears nothing until both finish or one fails.
        sdkApi.getCaptcha("3.0")
                .enqueue(new retrofit2.Callback<CaptchaBean>() {

                    @Override
                    public void onFailure(Call<CaptchaBean> call, Throwable t) {
                        callback.onFailure(t);
                    }

                    @Override
                    public void onResponse(Call<CaptchaBean> call, Response<CaptchaBean> response) {
                        // Kept final so the image callback below can fill bitmap and captchaId on
                        // this same object before handing it on.
                        final CaptchaBean captchaBean = response.body();
                        if (captchaBean == null) {
                            callback.onFailure(httpError(response));
                        } else if (captchaBean.status == 1) {
                            String bitmaUrl = captchaBean.bean.url;
                            // The URL from the nested bean is fetched as a raw ResponseBody
                            // through the same sdkApi, so it uses the same Retrofit client as the
                            // JSON request.
                            sdkApi.getCaptchaBitmap(bitmaUrl)
                                    .enqueue(new retrofit2.Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> imgResponse) {
                                            try {
                                                // A non-2xx image reply fails with the image
                                                // response's own code and message, and the return
                                                // skips decoding.
                                                if (imgResponse.body() == null) {
                                                    callback.onFailure(httpError(imgResponse));
                                                    return;
                                                }
                                                // bytes() reads the whole body into memory and may
                                                // throw IOException, which the catch below reports.
                                                byte[] bytes = imgResponse.body().bytes();
                                                // BitmapFactory returns null for bytes it cannot
                                                // decode; the bean is then still passed to
                                                // onSuccess, with a null bitmap.
                                                captchaBean.bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                                // the captcha id is delivered as a cookie of the image response
                                                List<Cookie> cookies = Cookie.parseAll(call.request().url(), imgResponse.headers());
                                                // Cookies come from every Set-Cookie header, read
                                                // against the image request's URL; the first one
                                                // named "captchaId" wins, and if none matches,
                                                // captchaId keeps the value parsed from the JSON
                                                // reply.
                                                for (int i = 0; i < cookies.size(); i++) {
                                                    Cookie cookie = cookies.get(i);
                                                    String cookieName = cookie.name();
                                                    // The match is case-sensitive, so a cookie called
                                                    // "CaptchaId" would not be taken.
                                                    if (!TextUtils.isEmpty(cookieName) && cookieName.equals("captchaId")) {
                                                        captchaBean.captchaId = cookie.value();
                                                        break;
                                                    }
                                                }
                                                callback.onSuccess(captchaBean);
                                            } catch (IOException e) {
                                                callback.onFailure(e);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            callback.onFailure(t);
                                        }
                                    });
                        } else {
                            // A status other than 1 stops here, before any image request is made.
                            callback.onFailure(new NetworkException(captchaBean.message, captchaBean.errorCode));
                        }
                    }
                });
    }

    /**
     * Fetches ServiceDataBean and caches it in preferences before reporting success.
     */
    public void getServiceData(final Callback<ServiceDataBean> callback){
        sdkApi.getServiceData()
                .enqueue(new retrofit2.Callback<ServiceDataBean>() {
                    @Override
                    public void onResponse(Call<ServiceDataBean> call, Response<ServiceDataBean> response) {
                        // No status field check is made here. Any non-null response body is stored
                        // and reported as success.
                        if (response.body() == null) {
                            callback.onFailure(httpError(response));
                            return;
                        }
                        // The reply is stored as an object under the key "SERVICE_DATA" and
                        // committed before onSuccess runs, so any code reading it must use that
                        // same key.
                        PreferencesManager preferencesManager = PreferencesManager.getComplexPreferences(LoginSdk.getContext());
                        preferencesManager.putObject("SERVICE_DATA",response.body());
                        preferencesManager.commit();
                        callback.onSuccess(response.body());
                    }

                    @Override
                    public void onFailure(Call<ServiceDataBean> call, Throwable t) {
                        callback.onFailure(t);
                    }
                });
    }
}
