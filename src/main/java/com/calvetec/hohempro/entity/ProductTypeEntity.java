package com.calvetec.hohempro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product type (gimbal model) of the catalogue, from the "lists" of the product-type request.
 * Passed between screens as a Parcelable; "checked" is the selection state of the type tabs and
 * is not part of the server data.
 */
public class ProductTypeEntity implements Parcelable {
    public static final Creator<ProductTypeEntity> CREATOR = new Creator<ProductTypeEntity>() {
        @Override
        public ProductTypeEntity createFromParcel(Parcel parcel) {
            return new ProductTypeEntity(parcel);
        }

        @Override
        public ProductTypeEntity[] newArray(int size) {
            return new ProductTypeEntity[size];
        }
    };

    private String id = "";
    private String name = "";
    /** Product code the connected gimbal reports, used to put its type first. */
    private String serialNumber = "";
    private transient boolean checked;

    public ProductTypeEntity() {
    }

    protected ProductTypeEntity(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.serialNumber = parcel.readString();
        this.checked = parcel.readInt() != 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(serialNumber);
        parcel.writeInt(checked ? 1 : 0);
    }
}
