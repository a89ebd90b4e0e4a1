/*
 * An OkHttp interceptor that rewrites each outgoing request. It adds User-Agent, content type,
 * encoding and login headers and forces a network fetch. For POST requests it replaces the body
 * with a "params=" string that wraps the original JSON body together with a device, client and
 * locale header object. After the call proceeds, it reads the response body into a string, logs it
 * if the status is one of the listed codes, and rebuilds the body. The login identity comes from
 * LetvLoginService when the platform is inlay and from LoginSdk otherwise, and the same source
 * feeds both the headers and the body.
 */
package com.le.lemall.tvsdk.http.interceptor;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.le.lemall.framework.LeMallFramework;
import com.le.lemall.framework.util.LMFramework_APPUtil;
import com.le.lemall.framework.util.LMFramework_Logger;
import com.le.lemall.tvsdk.LeMallTVSDKPlatform;
import com.le.lemall.tvsdk.login.LetvLoginService;
import com.le.lemall.tvsdk.login.UserInfo;
import com.le.lemall.tvsdk.ui.AppContextProvider;
import com.le.lemall.tvsdk.utils.ChannelUtil;
import com.le.lemall.tvsdk.utils.Util;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.UserBean;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 网络请求拦截器
 */
public class HttpInterceptor implements Interceptor {

    private String TAG = getClass().getSimpleName();
    /**
     * Bound to the main looper, so toasts posted from the network thread run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        RequestBody originalBody = originalRequest.body();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        // The user agent is URL-encoded as UTF-8 so that characters not allowed in header values,
        // such as non-ASCII ones, are escaped.
        requestBuilder.addHeader("User-Agent", URLEncoder.encode(Util.getUserAgent(), "utf-8"));
        requestBuilder.addHeader("Content-Type", "application/json; charset=UTF-8");
        requestBuilder.addHeader("mEncodeMethod", "none");
        if (LeMallTVSDKPlatform.isInlay()) {
            UserInfo userInfo = LetvLoginService.getInstance().getUserInfo();
            // Login headers are added only when a user is logged in; otherwise the request goes
            // without them.
            if (userInfo != null) {
                requestBuilder.addHeader("ssotk", userInfo.getToken());
                requestBuilder.addHeader("userid", userInfo.getUid());
            }
        } else {
            UserBean userBean = LoginSdk.getLoginUserInfo();
            if (userBean != null) {
                requestBuilder.addHeader("ssotk", userBean.sso_tk);
                // The uid gets a "2" prefix, so uid 123 is sent as "2123"; the body's
                // client.userId uses the same form.
                requestBuilder.addHeader("userid", "2"+userBean.bean.uid);
            }
        }
        // Only POST bodies are rewritten; other methods keep their original body.
        if ("POST".equals(originalRequest.method())) {
            requestBuilder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getParamsEncry(originalBody)));
        }
        //强制当前的请求不使用缓存
        requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
        // The request is built here only to log its URL and method.
        LMFramework_Logger.d(TAG, "request URL--->" + requestBuilder.build().url().toString()
            + " method: " + requestBuilder.build().method());
        LMFramework_Logger.d(TAG, "request BodyString--->" + getParamsEncry(originalBody));
        Response response = chain.proceed(requestBuilder.build());

        ResponseBody oldBody = response.body();
        // The original content type is kept so the rebuilt body carries the same media type.
        MediaType mediaType = oldBody.contentType();

        // A response body can be read only once, so it is rebuilt from the string just read, for
        // an invalid status too, so later readers still get its content.
        String oldString = oldBody.string();
        // Inspects the status and logs it when it is one of the listed codes; the body is passed
        // on unchanged either way.
        isReponseValid(oldString);
        ResponseBody newBody = ResponseBody.create(mediaType, oldString);
        response = response.newBuilder().body(newBody).build();
        return response;
    }

    /**
     * RequestBody转字符串
     * @param body body
     * @return String
     */
    private static String bodyToString(final RequestBody body) {
        try {
            final Buffer buffer = new Buffer();
            // A null body gives an empty string, and a failed write gives "error".
            if (body != null)
                body.writeTo(buffer);
            else
                return "";
            // The bytes are decoded with the platform default charset.
            return new String(buffer.readByteArray());
        } catch (Exception e) {
            LMFramework_Logger.exception(e);
        }
        return "error";
    }

    /**
     * 处理post请求。
     * 为每个post请求的body添加设备参数等公参。
     * @param originalBody post请求的body
     * @return 包装后的body jsonString
     */
    private String getParamsEncry(RequestBody originalBody) {
        //公参mobileHead的Json对象
        JSONObject mobileHeadObject = new JSONObject();
        //公参mobileHead.equipment的JSon对象
        JSONObject equipmentObject = new JSONObject();
        //公参mobileHead.client的Json对象
        JSONObject clientObject = new JSONObject();
        //公参mobileHead.other的Json对象
        JSONObject otherObject = new JSONObject();
        //post所有请求数据
        String postAll = "";
        // Any exception in this block leaves postAll as its initial empty string, because postAll
        // is assigned only at the end.
        try {
            equipmentObject.put("devHwVersion", LMFramework_APPUtil.getDeviceModel());
            equipmentObject.put("devOsName", LMFramework_APPUtil.getOSVersionName(Build.VERSION.SDK_INT));
            equipmentObject.put("devOsType", "Android");
            equipmentObject.put("devOsVersion", Build.VERSION.RELEASE);
            // Brand and model are joined with no separator, so brand "X" and model "Y1" give
            // "XY1".
            equipmentObject.put("deviceName", Build.BRAND + LMFramework_APPUtil.getDeviceModel());
            equipmentObject.put("uniqueId", LMFramework_APPUtil.getDeviceCode());

            if (LeMallTVSDKPlatform.isInlay()) {
                UserInfo userInfo = LetvLoginService.getInstance().getUserInfo();
                // userId is added only when a user is logged in, and it matches the "userid"
                // header value.
                if (userInfo != null)
                    clientObject.put("userId", userInfo.getUid());
            } else {
                UserBean userBean = LoginSdk.getLoginUserInfo();
                if (userBean != null)
                    clientObject.put("userId", "2" + userBean.bean.uid);
            }
            clientObject.put("appVersion", LMFramework_APPUtil.getAppVersionName());
            clientObject.put("curNetType", LMFramework_APPUtil.getNetType());
            clientObject.put("channelId", ChannelUtil.getGloablChannelId(AppContextProvider.getApplicationContext()));

            otherObject.put("timeZone", LMFramework_APPUtil.getTimezone());
            otherObject.put("country", LMFramework_APPUtil.getCountry());
            otherObject.put("language", LMFramework_APPUtil.getLanguage());

            mobileHeadObject.put("equipment", equipmentObject);
            mobileHeadObject.put("client", clientObject);
            mobileHeadObject.put("other", otherObject);

            String bodyStr = bodyToString(originalBody);
            LMFramework_Logger.i("post", "加密前body：" + bodyStr);//原始请求参数
            JSONObject postAllObject = new JSONObject();
            postAllObject.put("mobileHead", mobileHeadObject);
            // The original JSON body is nested unchanged as mobileBody. For example, {"id":1}
            // becomes {"mobileHead":{...},"mobileBody":{"id":1}}.
            postAllObject.put("mobileBody",  JSON.parseObject(bodyStr));
            LMFramework_Logger.i("post", "加密前Head：" + mobileHeadObject);//公参
            LMFramework_Logger.i("post", "postAll：" + postAllObject);//添加了公参后的请求参数
            // The wrapped JSON is sent after a "params=" prefix rather than as bare JSON.
            postAll = "params=" + postAllObject.toString();
        } catch (Exception localException) {
            LMFramework_Logger.exception(localException);
        }
        return postAll;
    }

    /**
     * 判断reponse是否有效。
     * status为失效状态码时返回false。
     * @param oldString 服务端返回的reponse字符串
     * @return 是否有效。
     */
    private boolean isReponseValid(String oldString) {
        // The body counts as valid unless its status matches a listed code.
        boolean isValid = true;

        try {

            // A body that is not a JSON object, or fails to parse, is caught below and stays
            // valid.
            JSONObject jsonString = JSON.parseObject(oldString);

            // A missing status reads as 0 and falls to the default branch.
            int retCode = jsonString.getIntValue("status");

            // For example, status 52 is logged and returns false, while 200 returns true.
            switch (retCode) {
                case 51:
                case 52:
                case 53:
                case 54:
                case 61:
                case 62:
                case 69:
                    LMFramework_Logger.i("isReponseValid", "失效报文===>" + oldString);
                    isValid = false;
                    break;

                default:

                    break;
            }

        } catch (Exception e) {
            //本类在此方法外无try/catch,可能导致网络框架崩溃
            e.printStackTrace();
        }

        return isValid;
    }

    /**
     * 展示消息提示
     * @param content 提示语
     */
    private void showToastContent(final String content) {
        // Posting to the main-looper handler lets this be called from the network thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LeMallFramework.getAppContext(), content, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
