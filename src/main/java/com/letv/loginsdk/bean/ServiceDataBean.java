/*
 * Cached in preferences under "SERVICE_DATA" by CommonImpl.getServiceData.
 */
package com.letv.loginsdk.bean;

public class ServiceDataBean implements LetvBaseBean {

    /**
     * 服务器时间
     */
    public long stime;
}
