/*
 * Lists known client app ids as enum constants, each holding the string reported for it.
 * isKnownAppId checks a raw string against those strings.
 */
package com.letv.agnes.constants;

/**
 * ClientApp define 
 */
public enum ClientApp {
	/**
	 * Several reported ids differ from the constant names, so compare against getAppId and not
	 * name().
	 */
	LeShop("LeShop"),
	LetvUltimate("LetvUltimateed"),
	LePhoneDLNA("LePhoneDLNA"),
	Weibo("Weibo"),
	WPS("WPS"),
	WPSOffice("WPSOffice"),
    Letv("Letv"),
	LeShot("LeShot"),
	BaiduInput("BaiduInput"),
	LeSearch("LeSearch"),
	WoUnicom("UnicomWo"),		
    WoStore("WoStore"),
    UnicomClient("UnicomClient"),
    Wo116114("Wo116114"),
    ZhuoMian("ZhuoMian"),
    ChaoJiZhiBo("ChaoJiZhiBo"),
    WhatsLIVE("WhatsLIVE"),
    LEHAI("LEHAI"),
    LeTing("LeTing"),
    Lesports("Lesports"),
    LePlay("LePlay"),
    LeSportsTV("LeSportsTV"),
    LetvDpkk("LetvDpkk"),
    LetvTvControl("LetvTvControl"),
    LetvGameSDK("LetvGameSDK"),
    SuperVideo("SuperVideo"),
    IfaceBrowser("IfaceBrowser"),
    Dianshijia("Dianshijia"),
    LeTvStore("LeTvStore"),
    LesportsUltimateed("LesportsUltimateed"),
    Lemall("Lemall-android"),
    ZhangYuTV("ZhangYuTV"),
    FengYunZhiBo("FengYunZhiBo"),
    Leski("Leski"),
    LesportsGCSDK("LesportsGCSDK"),
    LesportsLotteryAndroid("LesportsLotteryAndroid"),
    LesportsMallSDKAndroid("LesportsMallSDKAndroid"),
    
    ;
	/**
	 * Linear, case-sensitive scan over values(); a null id gives false because equals(null) is
	 * false.
	 */
	public static boolean isKnownAppId(String id) {
		boolean result = false;
		for (ClientApp a : ClientApp.values()) {
			if (a.getAppId().equals(id)) {
				result = true;
				break;
			}
		}

		return result;
	}

	ClientApp(String id) {
		this.appId = id;
	}

	private String appId;

	public String getAppId() {
		return appId;
	}

}
