/*
 * Sends the CDN statistics init report and restarts the shared report numbering.
 */
package com.lecloud.sdk.api.stats.cdn.request;

import android.content.Context;

import java.util.Map;

/**
 * 统计
 */
public class CdnStatsPlayerOpenRequest extends BaseCdnStatsRequest {

	public CdnStatsPlayerOpenRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		// Clearing no before the base call makes this report carry 1.
		no = 0;
		Map<String, String> stringMap = super.buildUrlParameter();
		stringMap.put("act", "init");
		return stringMap;
	}

	@Override
	public Object parseData(Object data) {
		return null;
	}

}
