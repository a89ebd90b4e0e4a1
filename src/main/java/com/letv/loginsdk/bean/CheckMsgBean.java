/*
 * Reply of SMS code verification; checkMsgCode succeeds only on status 1.
 */
package com.letv.loginsdk.bean;

public class CheckMsgBean implements LetvBaseBean {

    public String responseType;
    public int status;
    public String errorCode;
    public String message;
}
