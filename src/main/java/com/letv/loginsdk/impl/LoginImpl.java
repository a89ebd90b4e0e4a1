/*
 * QR-code login, password login and the country list run here as asynchronous Retrofit calls on
 * the inherited sdkApi. QR login takes two steps: obtainCode returns qr_text and a guid, and
 * checkQRCode sends that guid and returns its Call so the caller, which drives the polling, can
 * cancel it. obtainCode, login and getCountry fail through httpError on a null body and through a
 * NetworkException on a status other than 1, while checkQRCode hands every reply to onSuccess
 * unchecked.
 */
package com.letv.loginsdk.impl;

import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.CountryAreaBeanList;
import com.letv.loginsdk.bean.GSMInfo;
import com.letv.loginsdk.bean.ObtainCodeBean;
import com.letv.loginsdk.bean.ScanCodeBean;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.exception.NetworkException;
import com.letv.loginsdk.utils.LetvUtils;

import retrofit2.Call;
import retrofit2.Response;

public class LoginImpl extends BaseImpl {
    /**
     * 获取扫码的二维码
     */
    public  void obtainCode(final Callback<ObtainCodeBean> callBack){
        // The platform name, "tv" and "3.0" are the same values checkQRCode sends, so both steps
        // of the scan flow carry identical client fields.
        sdkApi.getObtainCodeUrl(LoginSdk.getPlatName(),"tv", "3.0")
                .enqueue(new retrofit2.Callback<ObtainCodeBean>() {
                    @Override
                    public void onFailure(Call<ObtainCodeBean> call, Throwable t) {
                        callBack.onFailure(t);
                    }

                    @Override
                    public void onResponse(Call<ObtainCodeBean> call, Response<ObtainCodeBean> response) {
                        ObtainCodeBean bean = response.body();
                        if (bean == null) {
                            callBack.onFailure(httpError(response));
                            // The early return keeps the status check below from reading a null
                            // bean.
                            return;
                        }
                        if (bean.status == 1) {
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(new NetworkException(bean.message, bean.errorCode));
                        }
                    }
                });
    }
    /**
     * 轮询检测手机是否扫码成功
     */
    public Call<ScanCodeBean> checkQRCode(String guid, final Callback<ScanCodeBean> callBack){
        // The Call is returned after enqueue so the caller can cancel a pending poll; cancelling
        // makes Retrofit deliver onFailure to callBack.
        final Call<ScanCodeBean> call = sdkApi.getScanCodeUrl(guid,LoginSdk.getPlatName(),"tv", "3.0");
        call.enqueue(new retrofit2.Callback<ScanCodeBean>() {
            @Override
            public void onFailure(Call<ScanCodeBean> call, Throwable t) {
                callBack.onFailure(t);
            }

            @Override
            public void onResponse(Call<ScanCodeBean> call, Response<ScanCodeBean> response) {
                // No null or status check: a non-2xx reply arrives as onSuccess(null), and a reply
                // with a status other than 1 also arrives as success, so the caller must test both
                // before reading bean.
                callBack.onSuccess(response.body());
            }
        });
        return call;
    }
    /**
     * 登录
     */
    public void login(String email, String pwd, String code_client, String code_captcha, final Callback<UserBean> callBack) {
        // Location and cell data are read once before the request; longitude, latitude, cid and
        // lac are each appended to "" so they are sent in string form.
        GSMInfo gsmInfo = LetvUtils.getGSMInfo(LoginSdk.getContext());
        // As in checkTK, the empty string and "1.0" are fixed positional values; code_client and
        // code_captcha are passed through as given.
        sdkApi.login(email, pwd, code_client, code_captcha, LoginSdk.getPlatName(), LetvUtils.getLocalIpAddress(),
                LetvUtils.getDeviceName(), "", "1.0", gsmInfo.longitude + "", gsmInfo.latitude + "",
                gsmInfo.cid + "", gsmInfo.lac + "", LetvUtils.getIMEI(),
                LetvUtils.getMacAddress(), LoginSdk.getLANGUAGE(), "3.0")
                .enqueue(new retrofit2.Callback<UserBean>() {
                    @Override
                    public void onFailure(Call<UserBean> call, Throwable t) {
                        callBack.onFailure(t);
                    }

                    @Override
                    public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                        UserBean bean = response.body();
                        if (bean == null) {
                            callBack.onFailure(httpError(response));
                            return;
                        }
                        if (bean.status == 1) {
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(new NetworkException(bean.message, bean.errorCode));
                        }
                    }
                });
    }
    /**
     * 获取支持的国家列表
     */
    public  void getCountry(final Callback<CountryAreaBeanList> callback){
        sdkApi.getCountry("3.0")
                .enqueue(new retrofit2.Callback<CountryAreaBeanList>() {
                    @Override
                    public void onResponse(Call<CountryAreaBeanList> call, Response<CountryAreaBeanList> response) {
                        CountryAreaBeanList result = response.body();
                        if (result == null) {
                            callback.onFailure(httpError(response));
                            return;
                        }
                        // CountryAreaBeanList is read through getters, but the rule is the same:
                        // status 1 succeeds.
                        if(result.getStatus() == 1){

                           callback.onSuccess(result);
                        }else{

                            String errorMessage = result.getMessage();
                            // Appending "" turns the error code into a String whatever its type,
                            // so a code of 0 becomes "0".
                            String errorCode = result.getErrorCode() + "";
                            callback.onFailure(new NetworkException(errorMessage,errorCode));
                        }
                    }

                    @Override
                    public void onFailure(Call<CountryAreaBeanList> call, Throwable t) {

                        callback.onFailure(t);
                    }
                });
    }
}
