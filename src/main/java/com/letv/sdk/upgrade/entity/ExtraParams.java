/*
 * Collects optional string parameters for the upgrade request in a map through a chained Builder.
 * build() hands that map to a new ExtraParams, and UpgradeParameter.combineParams later copies
 * every entry into the request. Only non-empty values are stored, so a null or "" language code or
 * area is left out entirely.
 */
package com.letv.sdk.upgrade.entity;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 升级接口中用到的扩展参数，通过 {@link com.letv.sdk.upgrade.entity.ExtraParams.Builder#build()} 方法创建
 */
public class ExtraParams {
    public static class Builder {
        private HashMap<String, String> params;

        public Builder() {
            params = new HashMap<String, String>();
        }

        /**
         * 不为空的键值对放到Map里
         * @param key 键
         * @param value 值
         */
        private void putIfNotEmpty(String key, String value) {
            // TextUtils.isEmpty is true for both null and "", so such values are skipped. A key
            // set earlier keeps its previous value.
            if (!TextUtils.isEmpty(value)) {
                params.put(key, value);
            }
        }

        /**
         * 设置语言编码
         * @param code 语言编码
         * @return Builder
         */
        public Builder setLangCode(String code) {
            putIfNotEmpty("langcode", code);
            return this;
        }

        /**
         * 设置CountryArea
         * @param area 国家地区
         * @return Builder
         */
        public Builder setCountryArea(String area) {
            putIfNotEmpty("countryArea", area);
            return this;
        }

        public ExtraParams build() {
            return new ExtraParams(this);
        }
    }

    // 额外的参数放到params
    private HashMap<String, String> params;

    private ExtraParams(Builder builder) {
        // The Builder's map is shared with this instance, not copied, so further setter calls on
        // the same Builder after build() also change this instance's params.
        this.params = builder.params;
    }

    public HashMap<String, String> getParams() {
        return params;
    }
}
