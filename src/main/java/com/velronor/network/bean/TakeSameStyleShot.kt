/*
 * Describes one storyboard shot that Gson maps from JSON and that is passed between Android
 * components as a Parcelable. The secondary constructor and writeToParcel handle the nine fields
 * in the same order: one string, three floats, then five strings. videoPath is the only mutable
 * and nullable field, and isFileExists checks it against the disk.
 */
package com.velronor.network.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.File

@Keep
data class TakeSameStyleShot(
    @SerializedName("title")
    val title: String,
    @SerializedName("startTime")
    val startTime: Float,
    @SerializedName("endTime")
    val endTime: Float,
    @SerializedName("duration")
    val duration: Float,
    @SerializedName("frame")
    val frame: String,
    @SerializedName("shotSize")
    val shotSize: String,
    @SerializedName("cameraMovement")
    val cameraMovement: String,
    @SerializedName("technique")
    val technique: String,
    /** 这个字段非必需 */
    @SerializedName("videoPath")
    var videoPath: String?,
) : Parcelable {

    /**
     * Reads fields in exactly writeToParcel's order; the !! calls throw if a non-null string slot
     * comes back null, while videoPath may stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()
    )

    /**
     * Returns false when videoPath is null, empty or whitespace, so a File is only built from a
     * non-blank path; otherwise it returns true only if something exists at that path.
     */
    fun isFileExists(): Boolean {
        return videoPath?.isNotBlank() == true && File(videoPath).exists()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeFloat(startTime)
        parcel.writeFloat(endTime)
        parcel.writeFloat(duration)
        parcel.writeString(frame)
        parcel.writeString(shotSize)
        parcel.writeString(cameraMovement)
        parcel.writeString(technique)
        parcel.writeString(videoPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TakeSameStyleShot> {

        override fun createFromParcel(parcel: Parcel): TakeSameStyleShot {
            return TakeSameStyleShot(parcel)
        }

        override fun newArray(size: Int): Array<TakeSameStyleShot?> {
            return arrayOfNulls(size)
        }
    }
}
