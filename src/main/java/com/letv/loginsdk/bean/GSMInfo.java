package com.letv.loginsdk.bean;

/**
 * Location and serving cell of the device, sent with a login.
 */
public class GSMInfo implements LetvBaseBean {
    /**
     * getGSMInfo never sets longitude or latitude; they stay 0 unless a caller sets them.
     */
    public double longitude;
    public double latitude;
    public int cid;
    public int lac;
}
