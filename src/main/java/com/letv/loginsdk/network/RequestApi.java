/*
 * Declares the login service's HTTP endpoints as a Retrofit interface. Each method only describes
 * one request and Retrofit generates the implementation. Calling a method returns an unexecuted
 * Call, which the caller runs with execute or enqueue, and the JSON reply is converted into the
 * named bean. Methods marked FormUrlEncoded send their Field arguments as a form body, while GET
 * methods append their Query arguments to the URL. Relative paths resolve against the base URL of
 * the Retrofit instance that creates this interface, but getCountry and getServiceData carry
 * absolute URLs.
 */
package com.letv.loginsdk.network;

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

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * On the wire each value goes out under the name in its annotation, not the Java parameter name.
 * Renaming a parameter changes nothing the server sees, but editing an annotation string does.
 * Every method returns a fresh single-use Call, which must be cloned before it can be sent a
 * second time.
 */
public interface RequestApi {
	// 判断tk登陆
	@FormUrlEncoded
	@POST("checkTK")
	Call<JudgeLoginBean> checkTK(@Field("tk") String tk, @Field("ip") String ip,
                                 @Field("plat") String plat, @Field("equipType") String equipType,
                                 @Field("Field") String field, @Field("imei") String imei,
                                 @Field("mac") String mac, @Field("lang") String lang,
                                 @Field("version") String version);

	// 登陆模块
	@FormUrlEncoded
	@POST("login")
	Call<UserBean> login(@Field("loginname") String loginname, @Field("password") String password,
                         @Field("verify") String verify, @Field("captchaId") String captchaId,
                         @Field("plat") String plat, @Field("ip") String ip,
                         @Field("equipType") String equipType, @Field("equipID") String equipID,
                         @Field("softID") String softID, @Field("longitude") String longitude,
                         @Field("latitude") String latitude, @Field("cid") String cid,
                         @Field("lac") String lac, @Field("imei") String imei,
                         @Field("mac") String mac, @Field("lang") String lang,
                         @Field("version") String version);

	// 扫码登录模块
	@GET("createLoginQRCode")
	Call<ObtainCodeBean> getObtainCodeUrl(@Query("plat") String plat, @Query("type") String type,
                                          @Query("version") String version);

	/**
	 * Sends the guid of a QR code with plat, type and version as query parameters and returns its
	 * state as a ScanCodeBean. For example, guid "g1", plat "p", type "t" and version "v" request
	 * checkLoginQRCode?guid=g1&plat=p&type=t&version=v. A null query argument is left out of the
	 * URL rather than sent empty.
	 */
	@GET("checkLoginQRCode")
	Call<ScanCodeBean> getScanCodeUrl(@Query("guid") String guid, @Query("plat") String plat,
                                      @Query("type") String type, @Query("version") String version);

	// 获取验证码模块
	@GET("clientSendCode")
	Call<ClientSendCodeBean> clientSendCode(@Query("mobile") String mobile,
                                            @Query("captchaValue") String captchaValue,
                                            @Query("captchaId") String captchaId,
                                            @Query("action") String action,
                                            @Query("equipID") String equipId,
                                            @Query("equipType") String type,
                                            @Query("imei") String imei,
                                            @Query("ip") String ip,
                                            @Query("mac") String mac,
                                            @Query("plat") String plat, @Query("lang") String lang,
                                            @Query("version") String version);

	// 检查验证码模块
	@FormUrlEncoded
	@POST("checkMsgCode")
	Call<CheckMsgBean> getCheckMsgCodeUrl(@Field("mobile") String mobile, @Field("code") String code,
                                          @Field("action") String action, @Field("equipType") String equipType,
                                          @Field("equipID") String equipId, @Field("mac") String mac,
                                          @Field("imei") String imei, @Field("plat") String plat,
                                          @Field("version") String version);

	// 注册模块
	@FormUrlEncoded
	@POST("reg")
	Call<RegisterBean> register(@Field("mobile") String mobile,
                                @Field("password") String password,
                                @Field("code") String code,
                                @Field("deviceid") String deviceId,
                                @Field("plat") String plat,
                                @Field("equipID") String equipID,
                                @Field("softID") String softID,
                                @Field("dev_id") String devid,
                                @Field("lang") String lang,
                                @Field("ip") String ip,
                                @Field("equipType") String equipType,
                                @Field("version") String version);

	// 重置密码模块
	@FormUrlEncoded
	@POST("resetPwdByVerify")
	Call<ResetPwdBean> getResetPwdUrl(@Field("mobile") String mobile,
                                      @Field("password") String password,
                                      @Field("equipType") String equipType,
                                      @Field("equipID") String equipId,
                                      @Field("mac") String mac,
                                      @Field("imei") String imei,
                                      @Field("plat") String plat,
                                      @Field("version") String version);

	// 修改密码模块
	@FormUrlEncoded
	@POST("modifyPwd")
	Call<ChangePwdBean> getAlterPwdUrl(@Field("tk") String token,
                                       @Field("oldpwd") String oldpwd,
                                       @Field("newpwd") String newpwd,
                                       @Field("need_tk") String needtk,
                                       @Field("plat") String plat,
                                       @Field("version") String version);

	/**
	 * uid and dlevel fill the two path placeholders and are URL-encoded, while lang and version
	 * become query parameters. For example, uid "123", dlevel "1", lang "en" and version "v"
	 * request getUserByID/uid/123/dlevel/1?lang=en&version=v. Unlike a query value, a null path
	 * value makes Retrofit throw when the request is built.
	 */
	@GET("getUserByID/uid/{uid}/dlevel/{dlevel}")
	Call<PersonalInfoBean> getUserByUidUrl(@Path("uid") String uid,
                                           @Path("dlevel") String dleve,
                                           @Query("lang") String lang,
                                           @Query("version") String version);
	
    /**
     * Only version is sent, as a query parameter on the relative path getCaptcha.
     */
    @GET("getCaptcha")
    Call<CaptchaBean> getCaptcha(@Query("version") String version);
    
    /**
     * The full URL in the annotation replaces the base URL for this request only, so the call
     * reaches its own host whatever the Retrofit instance points at. version is still appended as
     * a query parameter.
     */
    @GET("https://sso.example/SdkAccount/getCountry")
    Call<CountryAreaBeanList> getCountry(@Query("version") String version);
	
	/**
	 * Because GET has no path here, the Url argument supplies the whole address at call time,
	 * either absolute or relative to the base URL. The body comes back as a raw OkHttp
	 * ResponseBody with no bean conversion, so the caller reads the bytes itself and must close
	 * the body.
	 */
	@GET
    Call<ResponseBody> getCaptchaBitmap(@Url String url);
	
	/**
	 * Sends no parameters. Like getCountry it uses an absolute URL that bypasses the base URL, and
	 * the reply is converted into a ServiceDataBean.
	 */
	@GET("https://sso.example/open/time")
    Call<ServiceDataBean> getServiceData();

}
