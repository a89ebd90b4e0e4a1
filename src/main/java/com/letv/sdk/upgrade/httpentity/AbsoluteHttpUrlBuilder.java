/*
 * URL builder that appends the encoded parameters to a complete base URL and ignores the domain.
 * G3DownloadUrlsRequest uses it, with a null domain, when a download address cannot be split.
 */
package com.letv.sdk.upgrade.httpentity;

import com.letv.http.request.RequestParams;

public class AbsoluteHttpUrlBuilder extends HttpUrlBuilder{

	public AbsoluteHttpUrlBuilder(String domain, String baseUrl,
			RequestParams params, int requestId) {
		super(domain, baseUrl, params, requestId);

	}

	@Override
	public StringBuilder buildParameter() {
		return super.buildParameter();
	}

	@Override
	public String buildUrl() {
		final StringBuilder parameter = buildParameter();
		final String param = parameter.toString();
		return baseUrl + "&" + param;
	}

}
