/*
 * Names device kinds by a hardware name and an index whose high nibble gives the family: 0x0_
 * phone, 0x1_ TV, 0x2_ car, 0x3_ VR.
 */
package com.letv.agnes.constants;

/**
 * client device type define
 */
public enum DeviceType {
    //手机
    PHONE_LETV("phone_letv", 0x00),
    PHONE_COMMON("phone_common", 0x01),    
    PHONE_COOLPAD("phone_coolpad", 0x03),

    // TV and TV Box
    TV_LETV("tv_letv", 0x10),
    TV_COMMON("tv_common", 0x11), 

    // 车机
    CAR_LETV("car_letv", 0x20),
    CAR_COMMON("car_common", 0x21),

    VR_LETV("vr_letv", 0x30),
    VR_COMMON("vr_common", 0x31);
    
    private DeviceType(String hwname, int index) {
        this.hwname = hwname;
        this.index  = index;
    }
    
    private String hwname;
    private int index;
    public String getHwname() {
        return hwname;
    }
    public int getIndex() {
        return index;
    }
    
    /**
     * Range check on the index: PHONE_COMMON at 0x01 is a phone and TV_COMMON at 0x11 is not, and
     * an unused index such as 0x02 would still count as a phone.
     */
    public boolean isPhone() {
        return index >= 0x00 && index <= 0x0F;
    }
    
    public boolean isTv() {
        return index >= 0x10 && index <= 0x1F;
    }
    
    public boolean isCar() {
        return index >= 0x20 && index <= 0x2F;
    }
    
    public boolean isVr() {
        return index >= 0x30 && index <= 0x3F;
    }

    /**
     * True only for index 0x10, not for the whole TV range.
     */
    public boolean isTvLetv() {
        return index == 0x10;
    }
}
