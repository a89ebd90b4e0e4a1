/*
 * Holds the envelope of a server reply: fromJson copies the code, error fields, data and business
 * id out of a JSON object, and toString prints them for logs.
 */
package com.letv.lepaysdk.model;

import org.json.JSONObject;

public class ApiResult {
    /**
     * The -1 and empty-string defaults hold only for a bare new ApiResult; fromJson overwrites
     * them, so a missing "code" key yields 0 and a missing "data" key yields an empty string.
     */
    public int code = -1;
    public String data = new String();
    public int errorCode;
    public String errorMsg;
    public String errorKey;
    public String businessId;

    public static class ResultKeys {
        public static String msgKey = "msg";
        public static String errorCodeKey = "errorcode";
    }

    public static ApiResult fromJson(JSONObject object) {

        ApiResult result = new ApiResult();
        result.code = object.optInt("code");
        result.errorCode = object.optInt("errorcode");
        result.errorMsg = object.optString("msg");
        result.data = object.optString("data");
        result.errorKey = object.optString("errorKey");
        result.businessId = object.optString("businessId");

        return result;
    }

    @Override
    public String toString() {
        return "Result [code=" + code
                + ",errorcode=" + errorCode
                + " ,errormsg=" + errorMsg
                + ",data=" + data
                + ",errorKey=" + errorKey
                + ",businessId=" + businessId + "]";
    }
}
