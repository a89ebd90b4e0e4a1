/*
 * Sends a CDN statistics report with act set to time, after the base fields and the next sequence
 * number are filled in; the reply is ignored.
 */
package com.lecloud.sdk.api.stats.cdn.request;

import android.content.Context;

import java.util.Map;

/**
 * 统计
 */
public class CdnStatsPlayerHeartBeatRequest extends BaseCdnStatsRequest {

	public CdnStatsPlayerHeartBeatRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		Map<String, String> stringMap = super.buildUrlParameter();
		stringMap.put("act", "time");
		return stringMap;
	}

	@Override
	public Object parseData(Object data) {
		return null;
	}

}
