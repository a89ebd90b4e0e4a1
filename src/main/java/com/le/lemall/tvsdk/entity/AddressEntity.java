/*
 * Carries one consignee address and lets it pass between Android components as a Parcelable. The
 * public constructor sets every field to an empty string. writeToParcel writes the sixteen strings
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.le.lemall.tvsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货人信息
 */
public class AddressEntity extends BaseEntity implements Parcelable
{
    public String addressId;            	//	string	收货人Id
    public String receiverName;          	//	string  收件人
    //省市区ID和name必须同时传
    public String provinceId;           	//	string	省
    public String provinceName;
    public String cityId;               	//	string	市
    public String cityName;
    public String districtId;           	//	string	区
    public String districtName;
    public String detailAddress;        	//	string	详细地址
    public String mobile;               	//	string	手机
    public String phone;                	//	string	电话
    public String postcode;             	//	string	邮政编码
    public String isDefault;            	//	string	是否默认收货人【1-是，0-否】
    public String isSelected;           	//	string    是否下单使用以及当前配送方式【1-是，0-否】
    
    /**
     * The country fields come after isSelected in both parcel methods, so they are written and
     * read last.
     */
    public String countryId;				//		string		国家
    public String countryName;
    /**
     * A new instance therefore has no null fields, and an empty string marks a value not yet
     * filled in.
     */
    public AddressEntity()
    {
        this.addressId = "";            	//	string	收货人Id
        this.receiverName = "";          	//	string  收件人
        //省市区ID和name必须同时传
        this.provinceId = "";           	//	string	省
        this.provinceName = "";
        this.cityId = "";               	//	string	市
        this.cityName = "";
        this.districtId = "";           	//	string	区
        this.districtName = "";
        this.detailAddress = "";        	//	string	详细地址
        this.mobile = "";               	//	string	手机
        this.phone = "";                	//	string	电话
        this.postcode = "";             	//	string	邮政编码
        this.isDefault = "";            	//	string	是否默认收货人【1-是，0-否】
        this.isSelected = "";           	//	string    是否下单使用以及当前配送方式【1-是，0-否】
        this.countryId = "";
        this.countryName = "";
    }

    /**
     * Reads must match writeToParcel field for field. A field added in one method but not the
     * other, or at another position, shifts every later value, for example the city name ending up
     * in cityId.
     */
    protected AddressEntity(Parcel in)
    {
        addressId = in.readString();
        receiverName = in.readString();
        provinceId = in.readString();
        provinceName = in.readString();
        cityId = in.readString();
        cityName = in.readString();
        districtId = in.readString();
        districtName = in.readString();
        detailAddress = in.readString();
        mobile = in.readString();
        phone = in.readString();
        postcode = in.readString();
        isDefault = in.readString();
        isSelected = in.readString();
        countryId = in.readString();
        countryName = in.readString();
    }
    /**
     * Returns 0 because only strings are written and no file descriptors are involved.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeString accepts null, so a field set to null comes back as null, not as the empty
        // string the default constructor gives.
        dest.writeString(addressId);
        dest.writeString(receiverName);
        dest.writeString(provinceId);
        dest.writeString(provinceName);
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(districtId);
        dest.writeString(districtName);
        dest.writeString(detailAddress);
        dest.writeString(mobile);
        dest.writeString(phone);
        dest.writeString(postcode);
        dest.writeString(isDefault);
        dest.writeString(isSelected);
        dest.writeString(countryId);
        dest.writeString(countryName);
    }

    /**
     * Parcel looks up this public static final field named CREATOR to rebuild instances; newArray
     * lets typed arrays of addresses be unparcelled.
     */
    public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel in) {
            return new AddressEntity(in);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };
}
