/*
 * Sends a CDN statistics report with only the base fields and sequence number, adding no act
 * value; the reply is ignored.
 */
package com.lecloud.sdk.api.stats.cdn.request;

import android.content.Context;

import java.util.Map;

/**
 * 统计
 */
public class CdnStatsPlayerEndRequest extends BaseCdnStatsRequest {

	public CdnStatsPlayerEndRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		return super.buildUrlParameter();
	}

	public String getMethod() {
		return "e/";
	}

	@Override
	public Object parseData(Object data) {
		return null;
	}

}
