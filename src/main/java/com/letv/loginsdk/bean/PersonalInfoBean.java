package com.letv.loginsdk.bean;

/**
 * Reply to a user lookup by uid. Status 1 is treated as success.
 */
public class PersonalInfoBean implements LetvBaseBean {

    private int status;
    /**
     * A String, unlike the int errorCode of CountryAreaBeanList.
     */
    private String errorCode;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
