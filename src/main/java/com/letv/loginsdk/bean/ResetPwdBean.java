/*
 * Password reset reply; CommonImpl.resetPwd accepts status 1 as success.
 */
package com.letv.loginsdk.bean;

/**
 * 重置密码
 */
public class ResetPwdBean implements LetvBaseBean {

    public String responseType;
    public int status;
    public String errorCode;
    public String message;
}
