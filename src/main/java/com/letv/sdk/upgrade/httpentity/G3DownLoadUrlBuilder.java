/*
 * Builds a G3 download URL by joining domain and path, then appending the encoded parameters after
 * "?" or "&", depending on whether the path already has a query.
 */
package com.letv.sdk.upgrade.httpentity;

import com.letv.http.request.RequestParams;
import com.letv.sdk.upgrade.util.StringUtils3;

/**
 * 接口数据源构建器
 */
class G3DownLoadUrlBuilder extends HttpUrlBuilder{

	public G3DownLoadUrlBuilder(String domain, String baseUrl,
			RequestParams params) {
		super(domain, baseUrl, params);
	}

	@Override
	public String buildUrl() {
		final StringBuilder parameter = buildParameter();
		final String param = parameter.toString();
		String requestUrl = domain + baseUrl;
		if (!StringUtils3.isEmpty(param)) {
			requestUrl += requestUrl.contains("?") ? "&" : "?";
			requestUrl += param;//拼装成完整的url
		}
		return requestUrl;
	}

}
