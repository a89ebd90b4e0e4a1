/*
 * Holds the supported channel ID strings and the API host that LePay reads; selectHost sets that
 * host from a region, then lets the pay.server system property replace it.
 */
package com.letv.lepaysdk;

import com.letv.lepaysdk.util.Logger2;

/**
 * 支持的支付通道
 */
public class PayChannels {
    private static String[] channelIds = { "22", "23", "1", "2","12","368"};

    public static String[] getChannelIds() {
        // Returns the shared array itself, so changes by one caller are seen by later callers.
        return channelIds;
    }

    public static class ApiHost {
        private static String hkUrl = "https://hk.payments.example";
        private static String usUrl = "https://us.payments.example";
        private static String guoguangUrl = "http://partner.payments.example";
        private static String cnUrl = "https://payments.example";
        /**
         * Public and mutable; stays at the CN host until selectHost runs.
         */
        public static String currentUrl = cnUrl;

        public static void selectHost(Country country) {
            Logger2.debug("eLePayCountry: " + country);
            // A null country keeps the previous host; TW, UK and CN all take cnUrl.
            if (country != null) {
                if (Country.HK.equals(country)) {
                    currentUrl = hkUrl;
                } else if (Country.US.equals(country)) {
                    currentUrl = usUrl;
                }else if(Country.GUOGUANG.equals(country))
                {
                	 currentUrl = guoguangUrl;
                }
                else {
                    currentUrl = cnUrl;
                }
            }
            // The setting pay.server (system property) points every country at one pay server.
            String server = System.getProperty("pay.server");
            if (server != null && server.length() > 0) {
                currentUrl = server;
            }
        }
    }
}
