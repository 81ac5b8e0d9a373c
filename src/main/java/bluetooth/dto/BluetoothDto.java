/*
 * Carries a device's Bluetooth data for Gson, with each field mapped to a JSON key of the same
 * name. Every field has a setter except productNumber, and address is the only field with a
 * getter.
 */
package bluetooth.dto;

import math.StringUtils;

import com.google.gson.annotations.SerializedName;

public final class BluetoothDto {
    @SerializedName("address")
    private String address;
    @SerializedName("seriesType")
    private String seriesType;
    @SerializedName("productNumber")
    private String productNumber;
    @SerializedName("checkFullVersion")
    private Integer checkFullVersion;
    @SerializedName("content")
    private String content;
    @SerializedName("number")
    private String number;
    @SerializedName("code")
    private String code;

    public final void setAddress(String str) {
        this.address = str;
    }

    public final void setCode(String str) {
        this.code = str;
    }

    public final void setContent(String str) {
        this.content = str;
    }

    public final void setNumber(String str) {
        this.number = str;
    }

    public final void setSeriesType(String str) {
        this.seriesType = str;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setCheckFullVersion(Integer num) {
        this.checkFullVersion = num;
    }

    /**
     * Fields print in the order number, address, code, seriesType, productNumber,
     * checkFullVersion, content, not in declaration order. Strings are single-quoted and the
     * Integer is not, and a null field among the first six prints as null.
     */
    @Override
    public final String toString() {
        StringBuilder strB = new StringBuilder("BluetoothDTO{number='");
        strB.append(this.number);
        strB.append("', address='");
        strB.append(this.address);
        strB.append("', code='");
        strB.append(this.code);
        strB.append("', seriesType='");
        strB.append(this.seriesType);
        strB.append("', productNumber='");
        strB.append(this.productNumber);
        strB.append("', checkFullVersion=");
        strB.append(this.checkFullVersion);
        strB.append(", content='");
        return StringUtils.appendStringAndEnd(strB, this.content, "'}");
    }
}
