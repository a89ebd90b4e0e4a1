/*
 * Registration reply; RegisterImpl.register accepts status 1 as success.
 */
package com.letv.loginsdk.bean;

public class RegisterBean implements LetvBaseBean {

    public String action;
    public String responseType;
    public int status;
    public String errorCode;
    public String message;
}
