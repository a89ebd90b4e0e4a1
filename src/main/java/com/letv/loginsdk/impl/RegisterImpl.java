/*
 * User lookup and registration run here as asynchronous Retrofit calls on the inherited sdkApi.
 * Both methods enqueue their request and return at once; a null body fails through httpError,
 * status 1 calls onSuccess, and any other status fails with a NetworkException built from the
 * server's message and error code.
 */
package com.letv.loginsdk.impl;

import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.PersonalInfoBean;
import com.letv.loginsdk.bean.RegisterBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.exception.NetworkException;
import com.letv.loginsdk.utils.LetvUtils;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterImpl extends BaseImpl {
    /**
     * 通过米花米果来获取用户信息
     */
    public void getUserInfoByUid(String mihuaMigua, final Callback<PersonalInfoBean> callBack) {
        // The identifier is sent with the fixed value "total", the SDK language and "3.0".
        sdkApi.getUserByUidUrl(mihuaMigua, "total", LoginSdk.getLANGUAGE(), "3.0")
                .enqueue(new retrofit2.Callback<PersonalInfoBean>() {
                    @Override
                    public void onFailure(Call<PersonalInfoBean> call, Throwable t) {
                        callBack.onFailure(t);
                    }

                    @Override
                    public void onResponse(Call<PersonalInfoBean> call, Response<PersonalInfoBean> response) {
                        PersonalInfoBean bean = response.body();
                        if (bean == null) {
                            callBack.onFailure(httpError(response));
                            return;
                        }
                        if (bean.getStatus() == 1) {
                            callBack.onSuccess(bean);
                        } else {
                            // PersonalInfoBean is read through getters rather than the public
                            // fields the other beans use.
                            callBack.onFailure(new NetworkException(bean.getMessage(), bean.getErrorCode()));
                        }
                    }
                });
    }
    /**
     * 注册
     */
    public void register(String email, String password, String phone, String code, final Callback<RegisterBean> callBack) {
        // Two empty strings fill the fourth and sixth positions, the caller's code goes in the
        // seventh, and the device id comes from generate_DeviceId().
        sdkApi.register(email, password, phone, "", LoginSdk.getPlatName(), "", code, LetvUtils.generate_DeviceId(),
                LoginSdk.getLANGUAGE(), LetvUtils.getLocalIpAddress(), LetvUtils.getDeviceName(), "3.0")
                .enqueue(new retrofit2.Callback<RegisterBean>() {
                    @Override
                    public void onFailure(Call<RegisterBean> call, Throwable t) {
                        callBack.onFailure(t);
                    }

                    @Override
                    public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                        RegisterBean bean = response.body();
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
}
