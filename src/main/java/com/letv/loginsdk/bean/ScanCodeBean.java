/*
 * Reply of each QR scan poll; bean carries sso_tk and the user's profile. errorCode is an int
 * here, unlike most beans, and status appears twice: the reply's int status and the user's String
 * status inside BeanBean.
 */
package com.letv.loginsdk.bean;

public class ScanCodeBean implements LetvBaseBean {

    public String responseType;
    public int status;
    public int errorCode;
    public String message;
    public BeanBean bean;

    public static class BeanBean {

        public String sso_tk;
        public String uid;
        public String email;
        public String mobile;
        public String username;
        public String nickname;
        public String picture;
        public String isIdentify;
        public String status;
        public String lastModifyPwdTime;

        /**
         * 注册国家ID
         */
        public String registCountry;
    }
}
