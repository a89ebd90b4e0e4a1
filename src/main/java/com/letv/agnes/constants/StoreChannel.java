/*
 * Store channel constants, each holding an id string in storeId.
 */
package com.letv.agnes.constants;

/**
 * Store channel define enum type
 */
public enum StoreChannel {

    /**
     * Ids often differ from the constant names; here Store360 holds "360".
     */
    Store360("360"),

    Baidu("baidu"),

    Wandoujia("wandoujia"),

    Hiapk("AndroidMarket"),

    Anzhi("anzhi"),

    GPlay("googleplay"),

    Zs91("91zhushou"),

    AppMi("xiaomi"),

    AppMy("tencentyyb"),

    Appchina("yingyonghui"),

    Gfan("jifeng"),

    Nduoa("Nduo"),

    MobileMM("mobileMM"),

    MarketEoe("youyi"),

    StoreWo("woshangcheng"),

    Ggmark("3GAndroid"),

    Mumayi("mumayi"),

    Apper163("163App"),

    MarketSogou("sogoumarket"),

    Sogoutools("sogoutools"),

    Paojiao("paojiao"),

    Appcenter("taobao"),

    LenovoMM("leStore"),

    Nearme("nearme"),

    Coolmart("coolmart"),

    Anzhuoapk("gioneestore"),

    Hicloud("huawei"),

    Samsung("samsung"),

    Meizu("meizu"),

    StoreVivo("vivo"),

    StoreHTC("htcstore"),

    LeEcoStore("leecostore")

    ;

    /**
     * Only the id string is kept, and the constant's name and its storeId are separate values.
     */
    StoreChannel(String id) {
        this.storeId = id;
    }

    private String storeId;
}
