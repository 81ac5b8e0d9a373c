/*
 * Describes one template that Gson maps from JSON and that is carried between components as a
 * Parcelable. The JSON key "describe" fills description. Seven strings are written and read in the
 * same order, and title and description are the only nullable ones.
 */
package com.velronor.network.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TakeSameStyleTemplate(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String?,
    @SerializedName("cover")
    val cover: String,
    @SerializedName("describe")
    var description: String?,
    @SerializedName("videoAddress")
    var videoAddress: String,
    @SerializedName("fileAddress")
    var fileAddress: String,
    @SerializedName("videoGagAddress")
    var videoGagAddress: String
) : Parcelable {

    /**
     * Reads the seven strings in writeToParcel's order; only title and description are read
     * without !!, so a null in any other slot throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * This order defines the parcel layout, so a new field must sit at the same position in the
     * constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(cover)
        parcel.writeString(description)
        parcel.writeString(videoAddress)
        parcel.writeString(fileAddress)
        parcel.writeString(videoGagAddress)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TakeSameStyleTemplate> {

        override fun createFromParcel(parcel: Parcel): TakeSameStyleTemplate {
            return TakeSameStyleTemplate(parcel)
        }

        override fun newArray(size: Int): Array<TakeSameStyleTemplate?> {
            return arrayOfNulls(size)
        }
    }
}
