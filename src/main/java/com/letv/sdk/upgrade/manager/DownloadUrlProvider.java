/*
 * Implements DownloadUrlSource by sending a G3DownloadUrlsRequest for the product id with the
 * common download parameters, using the context held by ApplicationHolder. On status 0 the
 * callback gets the response object cast to String. For any other status, or a missing object, it
 * gets null.
 */
package com.letv.sdk.upgrade.manager;

import com.letv.network.task.ResponseCallback;
import com.letv.sdk.upgrade.httpentity.G3DownloadParameter;
import com.letv.sdk.upgrade.httpentity.G3DownloadUrlsRequest;
import com.letv.sdk.upgrade.util.ApplicationHolder;

public class DownloadUrlProvider implements DownloadUrlSource {
    @Override
    public void fetchDownloadUrl(String productId, final UrlCallback callback) {
        (new G3DownloadUrlsRequest(ApplicationHolder.getContext(), new ResponseCallback() {
            public void onResult(int statusCode, String msg, String url, Object object) {
                if(statusCode != 0 || object == null) {
                    callback.onUrlFetched(null);
                } else {
                    callback.onUrlFetched((String)object);
                }

            }
        }, productId)).execute((new G3DownloadParameter()).combineCommonParams(), false);
    }
}
