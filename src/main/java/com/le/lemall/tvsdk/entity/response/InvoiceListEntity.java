/*
 * Holds a list of saved invoice entries, each with a type, a name, a content and a default flag,
 * as plain strings with no logic. The first three match InvoiceEntity's type, name and content
 * under longer names, so moving an entry from one to the other means copying it field by field.
 */
package com.le.lemall.tvsdk.entity.response;

import java.util.List;

/**
 * 发票列表 (getInvoiceList).
 */
public class InvoiceListEntity {

    /**
     * Null until set; the getter returns this same list.
     */
    private List<InvoiceListBean> invoiceList;

    public List<InvoiceListBean> getInvoiceList() {
        return invoiceList;
    }

    public void setInvoiceList(List<InvoiceListBean> invoiceList) {
        this.invoiceList = invoiceList;
    }

    public static class InvoiceListBean {

        private String invoiceType;
        private String invoiceName;
        private String invoiceContent;
        /**
         * String flag; nothing here limits how many entries in the list carry it.
         */
        private String isDefault;

        public String getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(String invoiceType) {
            this.invoiceType = invoiceType;
        }

        public String getInvoiceName() {
            return invoiceName;
        }

        public void setInvoiceName(String invoiceName) {
            this.invoiceName = invoiceName;
        }

        public String getInvoiceContent() {
            return invoiceContent;
        }

        public void setInvoiceContent(String invoiceContent) {
            this.invoiceContent = invoiceContent;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }
    }
}
