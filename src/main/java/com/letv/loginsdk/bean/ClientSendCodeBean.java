/*
 * Reply of the SMS send request; clientSendCode treats status 1 as success.
 */
package com.letv.loginsdk.bean;

public class ClientSendCodeBean implements LetvBaseBean{

    public int status;
    public String errorCode;
    public String message;
}
