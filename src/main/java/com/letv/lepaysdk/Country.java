/*
 * Payment regions; HK, US and GUOGUANG get their own API hosts.
 */
package com.letv.lepaysdk;

public enum Country {
    CN, US, HK, TW, UK, GUOGUANG;
}
