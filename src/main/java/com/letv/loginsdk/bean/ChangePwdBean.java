/*
 * Password change reply; bean holds sso_tk and result, and errorCode is an int, unlike most beans
 * here.
 */
package com.letv.loginsdk.bean;

public class ChangePwdBean implements LetvBaseBean {

    public String action;
    public String responseType;
    public int status;
    public int errorCode;
    public String message;
    public Bean bean;

    public static class Bean {

        public String sso_tk;
        public String result;
    }
}
