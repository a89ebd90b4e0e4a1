/*
 * Process-wide map from a key to its DomainList. The first getOrCreate for a key builds the list,
 * and later calls with that key keep the first array and ignore new ones.
 */
package com.letv.cache;

import java.util.HashMap;

public class DomainListCache {

    private static final HashMap<String, DomainList> cache = new HashMap<String, DomainList>();

    static final DomainListCache INSTANCE = new DomainListCache();

    public static DomainListCache getInstance() {
        return INSTANCE;
    }

    public synchronized DomainList get(final String key) {
        if (null != cache) {
            return cache.get(key);
        }

        return null;
    }

    /**
     * A null key or a null or empty array returns null without touching the map. The inner get
     * call re-enters the same lock.
     */
    public synchronized DomainList getOrCreate(final String key, final String[] domain) {
        if ((null == key) //
                || (null == domain) //
                || (domain.length == 0)) {
            return null;
        }

        if (null != cache) {
            DomainList list = get(key);
            if (null == list) {
                list = new DomainList(domain);
                cache.put(key, list);
            }

            return list;
        }

        return null;
    }

    public boolean contains(final String key) {
        return get(key) != null;
    }

}
