/*
 * Looks up hosts in a tag-to-host map that subclass constructors fill in.
 */
package com.lecloud.sdk.api.host;

import java.util.HashMap;
import java.util.Map;

public class LeBaseHost implements IHost {

    protected Map<String, String> hostProxy = new HashMap<String, String>();

    @Override
    public String getHostByTag(String tag) {
        return hostProxy.get(tag);
    }
}
