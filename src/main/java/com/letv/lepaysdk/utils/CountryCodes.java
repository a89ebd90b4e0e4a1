package com.letv.lepaysdk.utils;

import com.letv.lepaysdk.model.PayParams;

/**
 * Looks a country up by its dial code ("+86") in the NationCodeUtils table.
 */
public class CountryCodes {

    public static PayParams findCountryByCode(String code) {
        if (code == null) {
            return null;
        }
        // Only the "+" form matches, after trimming: " +86 " finds China and "86" finds nothing. A
        // null code returns null, and with duplicate codes the first row wins.
        for (PayParams p : NationCodeUtils.getCountries()) {
            if (code.trim().equals(p.reference)) {
                return p;
            }
        }
        return null;
    }
}
