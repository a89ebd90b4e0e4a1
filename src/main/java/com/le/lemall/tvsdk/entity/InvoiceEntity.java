/*
 * Carries one invoice's type, name and content between Android components through a Parcel,
 * writing and reading the three strings in one fixed order.
 */
package com.le.lemall.tvsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发票 entered on the phone (getInvoiceResult): type "4" is a company title, shown as name(content).
 */
public class InvoiceEntity implements Parcelable {

    public String type;
    public String name;
    public String content;

    public InvoiceEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes: type, name, content; changing one order
     * without the other swaps the fields on arrival.
     */
    protected InvoiceEntity(Parcel in) {
        type = in.readString();
        name = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this creator; newArray returns an array of nulls of the given size.
     */
    public static final Creator<InvoiceEntity> CREATOR = new Creator<InvoiceEntity>() {
        @Override
        public InvoiceEntity createFromParcel(Parcel in) {
            return new InvoiceEntity(in);
        }

        @Override
        public InvoiceEntity[] newArray(int size) {
            return new InvoiceEntity[size];
        }
    };
}
