/*
 * Holds a home page's advertisement tiles as one list of plain beans, and adds no logic of its
 * own, so any ordering, filtering or grouping of the tiles is up to the code that reads the list.
 */
package com.le.lemall.tvsdk.entity;

import java.util.List;

/**
 * 首页广告 (getAdv): the tiles of a home page in their order.
 */
public class HomeEntity extends BaseEntity {

    /**
     * Stays null until set, since the class never creates an empty list; the getter returns this
     * same list object, so changes made through it show here.
     */
    private List<AdvListBean> advList;

    public List<AdvListBean> getAdvList() {
        return advList;
    }

    public void setAdvList(List<AdvListBean> advList) {
        this.advList = advList;
    }

    /**
     * One tile; every field, type and media type included, is a raw String kept exactly as set,
     * with no check on its value.
     */
    public static class AdvListBean {

        private String adType;
        private String adLink;
        private String adName;
        private String adCode;
        private String mediaType;

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getAdLink() {
            return adLink;
        }

        public void setAdLink(String adLink) {
            this.adLink = adLink;
        }

        public String getAdName() {
            return adName;
        }

        public void setAdName(String adName) {
            this.adName = adName;
        }

        public String getAdCode() {
            return adCode;
        }

        public void setAdCode(String adCode) {
            this.adCode = adCode;
        }

        public String getMediaType() {
            return mediaType;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }
    }
}
