/*
 * Reply of the sso_tk validity check; CommonImpl.checkTK passes it to onSuccess only when status
 * is 1.
 */
package com.letv.loginsdk.bean;

public class JudgeLoginBean implements LetvBaseBean {

    public String action;
    public String responseType;
    public int status;
    public String errorCode;
    public String message;

    @Override
    public String toString() {
        return "JudgeLoginBean{" +
                "action='" + action + '\'' +
                ", responseType='" + responseType + '\'' +
                ", status='" + status + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
