/*
 * Image captcha reply: bean.url locates the image, and CommonImpl.getCaptcha fills the transient
 * bitmap and captchaId afterwards.
 */
package com.letv.loginsdk.bean;

import android.graphics.Bitmap;

public class CaptchaBean implements LetvBaseBean{

    public String responseType;
    public int status;
    public String errorCode;
    public String message;

    public String captchaId;

    public transient Bitmap bitmap;

    public Bean bean;

    public class Bean {
        public String url;

    }
}
