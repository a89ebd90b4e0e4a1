/*
 * Ordered list of fallback domains with a cursor. getCurrent copies the initial array into a list
 * on its first call and returns the entry at the cursor. moveToNext advances past a domain
 * reported as failed, and setCurrent moves a chosen domain to the front and rewinds. Until the
 * first getCurrent, setCurrent and moveToNext have no effect.
 */
package com.letv.cache;

import com.letv.http.HttpLog;

import java.util.ArrayList;

public class DomainList {
    private String currentDomain;
    private final String[] initialDomains;
    private ArrayList<String> domains;

    private int index = 0;

    public DomainList(String[] domains) {
        this.initialDomains = domains;
    }

    public void reset() {
        index = 0;
    }

    /**
     * Does nothing when the domain is already current. Otherwise it removes then inserts at
     * position 0, so a domain not in the list is added at the front.
     */
    public synchronized void setCurrent(final String domain) {
        if (((null == currentDomain) || (!currentDomain.equals(domain))) //
                && (null != domains)) {
            index = 0;
            currentDomain = domain;
            domains.remove(domain);
            domains.add(0, domain);
        }
    }

    /**
     * Get current domain;
     *
     * @return current domain;
     */
    public String getCurrent() {

        if (null != initialDomains) {
            if (null == domains) {
                synchronized (DomainList.class) {
                    domains = new ArrayList<String>();
                    int len = initialDomains.length;
                    for (int i = 0; i < len; i++) {
                        domains.add(initialDomains[i]);
                    }
                }
            }

            if (domains.size() > index) {
                return domains.get(index);
            }
        }

        return null;
    }

    /**
     * Move to next domain;
     *
     * @param failDomain
     *            Unavailable domain;
     */
    public void moveToNext(String failDomain) {
        // Advances only when failDomain is the entry at the cursor, so repeated reports of the
        // same failure move it once. With [a, b], failing "a" moves to b and failing "b" moves
        // past the end. getCurrent then returns null until reset.
        if (domains != null && domains.size() > index && domains.get(index).equals(failDomain)) {
            index++;
            HttpLog.debug("Http retry pointNextDomain pos = " + index + " domain = " //
                    + (domains.size() > index ? domains.get(index) : "Over array size"));
        }
    }

    public String getFirst() {
        if (domains !=null && domains.size() > 0) {
            return domains.get(0);
        } else {
            return null;
        }
    }
}
