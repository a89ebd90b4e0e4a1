/*
 * Sends a CDN statistics report with act set to block, on top of the shared base fields and
 * sequence number; the reply is ignored.
 */
package com.lecloud.sdk.api.stats.cdn.request;

import android.content.Context;

import java.util.Map;

/**
 * 统计
 */
public class CdnStatsPlayerBufferRequest extends BaseCdnStatsRequest {

	public CdnStatsPlayerBufferRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		Map<String, String> stringMap = super.buildUrlParameter();
		stringMap.put("act", "block");
		return stringMap;
	}

	@Override
	public Object parseData(Object data) {
		return null;
	}

}
