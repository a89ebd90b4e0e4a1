/*
 * Sends a CDN statistics report with act set to play, built on the shared base fields and the next
 * sequence number; the reply is ignored.
 */
package com.lecloud.sdk.api.stats.cdn.request;

import android.content.Context;

import java.util.Map;

/**
 * 统计
 */
public class CdnStatsPlayerPlayRequest extends BaseCdnStatsRequest {

	public CdnStatsPlayerPlayRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		Map<String, String> stringMap = super.buildUrlParameter();
		stringMap.put("act", "play");
		return stringMap;
	}

	@Override
	public Object parseData(Object data) {
		return null;
	}

}
