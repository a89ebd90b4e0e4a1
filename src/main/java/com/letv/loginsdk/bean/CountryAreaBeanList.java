package com.letv.loginsdk.bean;

import java.util.List;

/**
 * Reply to the country list request: continents, each with its countries, their dialing codes,
 * flags, ISO codes and the account host that serves them.
 */
public class CountryAreaBeanList implements LetvBaseBean {

    private int status;
    /**
     * An int here, while PersonalInfoBean and NetworkException carry a String code.
     */
    private int errorCode;
    private String message;
    /**
     * Null when the reply has no list; LetvUtils.getCountry checks for that.
     */
    private List<Bean> bean;

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public List<Bean> getBean() {
        return bean;
    }

    public static class Bean implements LetvBaseBean {
        private String continent;
        /**
         * When parsed with Gson, fields are matched to the reply's keys by name, so renaming
         * contries or flag_url would leave them null.
         */
        private List<ContriesBean> contries;

        public String getContinent() {
            return continent;
        }

        public void setContinent(String continent) {
            this.continent = continent;
        }

        public List<ContriesBean> getContries() {
            return contries;
        }

        public void setContries(List<ContriesBean> contries) {
            this.contries = contries;
        }

        public static class ContriesBean implements LetvBaseBean {
            private String name;
            /** Dialing code such as "0086". */
            private String code;
            private String flag_url;
            /** ISO code such as "CN", matched against the country given to initSDK. */
            private String iso;
            /** Account host serving this country. */
            private String host;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public String getFlag_url() {
                return flag_url;
            }

            public String getIso() {
                return iso;
            }

            public String getHost() {
                return host;
            }
        }
    }
}
