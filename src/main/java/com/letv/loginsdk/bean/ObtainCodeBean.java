/*
 * Reply holding the QR code data: qr_text and guid, the value LoginImpl.checkQRCode takes when
 * polling.
 */
package com.letv.loginsdk.bean;

public class ObtainCodeBean implements LetvBaseBean {

    public String responseType;
    public int status;
    public String errorCode;
    public String message;
    public Bean bean;

    public static class Bean {

        public String qr_text;
        /**
         * 手机扫码后的id
         */
        public String guid;

    }
}
