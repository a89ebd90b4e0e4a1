/*
 * Region codes with their area ids and a map from region to stats host. initDomains must run
 * before getDomain, because domains stays null until then.
 */
package com.letv.agnes.constants;

import java.util.EnumMap;

/**
 * Region define
 */
public enum Region {
	CN("CN"), HK("HK"), US("US"), TH("TH"), IN("IN"), RU("RU"), SG("SG"), MO(
			"MO"), ID("ID"), NONE("NONE");

	private static EnumMap<Region, String> domains;

	public static String getDomain(Region r) {
		return domains.get(r);
	}

	public static void initDomains() {
		domains = new EnumMap<Region, String>(Region.class);
		domains.put(CN, "stats.example");
		domains.put(HK, "hk.stats.example");
		domains.put(US, "us.stats.example");
		domains.put(TH, "th.stats.example");
		domains.put(IN, "in.stats.example");
		domains.put(RU, "ru.stats.example");
		domains.put(SG, "sg.stats.example");
		domains.put(MO, "mo.stats.example");
		domains.put(ID, "id.stats.example");
		// NONE falls back to the same host as US.
		domains.put(NONE, "us.stats.example");
	}

	Region(String id) {
		this.areaId = id;
	}

	private String areaId;

	public String getAreaId() {
		return areaId;
	}
}
