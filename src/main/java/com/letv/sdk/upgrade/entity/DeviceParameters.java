/*
 * Holds the device fields that UpgradeParameter.combineParams copies into upgrade request
 * parameters under the keys terminalSeries, terminalBrand, bsChannel and devId. It also carries
 * optional ExtraParams, whose entries are merged into the same request. All values are set once in
 * the constructor, and every field except extraParams is final.
 */
package com.letv.sdk.upgrade.entity;

/**
 * 获取设备信息的参数
 */
public class DeviceParameters {
    public String getTerminalSeries() {
        return terminalSeries;
    }

    public String getTerminalBrand() {
        return terminalBrand;
    }

    public String getBsChannel() {
        return bsChannel;
    }

    public String getDevId() {
        return devId;
    }

    private final String terminalSeries;
    private final String terminalBrand;
    private final String bsChannel;
    private final String devId;

    public ExtraParams getExtraParams() {
        return extraParams;
    }

    private ExtraParams extraParams;

    /**
     * The argument order puts brand before series, which is the reverse of the getters' order.
     * Values are stored exactly as given, including nulls.
     */
    public DeviceParameters(String terminalBrand,String terminalSeries,
                            String bsChannel, String devId, ExtraParams extraParams) {

        this.terminalBrand = terminalBrand;

        this.terminalSeries = terminalSeries;
        this.bsChannel = bsChannel;
        this.devId = devId;

        this.extraParams = extraParams;
    }
}
