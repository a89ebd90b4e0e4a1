/*
 * Reserved property keys: each constant's key string, plus res, op and source, counts as known to
 * isKnownParam.
 */
package com.letv.agnes.constants;

/**
 * Attribute key define
 */
public enum ParamKey {
    
	Url("url"), Input("input"), SearchEngine("searchEngine"), From("from"), To(
			"to"), Description("des"), FailType("failType"), FileName(
			"fileName"), FileType("fileType"), FileSize("fileSize"), FolderName(
			"folderName"), AppName("appName"), PackageName("packageName"), Provider(
			"provider"), StartTime("starttime"), EndTime("endtime"), VedioId(
			"vid"), GId("gid"), Percentage("perc"), Show("show"), Content(
			"content"), Type("type"), Method("method"), WidgetName("wName"), 
	Path("path"), ShortcutName("scName"), Number("num"), Class("class"),
	
	productCode("productCode"), networkType("networkType"), auid("auid"),
	
	
	;

	// further reserved keys that are not enum constants
	private static String[] extraKeys = { "res", "op", "source" };

	/**
	 * Returns true on the first match among the enum keys or extraKeys, and false otherwise. The
	 * match is case-sensitive, so "url" is known and "Url" is not.
	 */
	public static boolean isKnownParam(String key) {
		boolean result = true;
		for (ParamKey p : ParamKey.values()) {
			if (p.getKey().equals(key))
				return result;
		}

		for (String k : extraKeys) {
			if (k.equals(key))
				return result;
		}
		return false;
	}

	ParamKey(String id) {
		this.id = id;
	}

	private String id;

	public String getKey() {
		return id;
	}

}
