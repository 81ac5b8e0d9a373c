package com.calvetec.hohempro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file of a product: a manual (PDF) or a video, from the "lists" of the product-file request.
 * address is the file's URL, cover its thumbnail. Passed to the PDF and video screens as a
 * Parcelable.
 */
public class ProductInfoEntity implements Parcelable {
    public static final Creator<ProductInfoEntity> CREATOR = new Creator<ProductInfoEntity>() {
        @Override
        public ProductInfoEntity createFromParcel(Parcel parcel) {
            return new ProductInfoEntity(parcel);
        }

        @Override
        public ProductInfoEntity[] newArray(int size) {
            return new ProductInfoEntity[size];
        }
    };

    private String title = "";
    private String cover = "";
    private String address = "";

    public ProductInfoEntity() {
    }

    protected ProductInfoEntity(Parcel parcel) {
        this.title = parcel.readString();
        this.cover = parcel.readString();
        this.address = parcel.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "ProductInfoEntity{title='" + title + "', cover='" + cover + "', address='" + address + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(cover);
        parcel.writeString(address);
    }
}
