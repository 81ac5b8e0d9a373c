/*
 * Holds a storyboard's shot list plus the local file path it is saved to. saveToLocal writes the
 * whole object, savePath included, as Gson JSON. The Parcelable members read the list and the path
 * in the same order they are written.
 */
package com.velronor.network.bean

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * 可以被序列化到本地存储
 */
@Keep
data class TakeSameStyleShotGroup(
    @SerializedName("storyboards")
    val storyboards: List<TakeSameStyleShot>?,
    @SerializedName("savePath")
    var savePath: String?,
) : Parcelable {

    /**
     * Shots are rebuilt through TakeSameStyleShot.CREATOR, and both values may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(TakeSameStyleShot.CREATOR),
        parcel.readString()
    )

    /**
     * With no savePath it only logs an error; otherwise any existing file at that path is replaced
     * by the JSON.
     */
    fun saveToLocal() {
        val path = savePath
        if (path == null) {
            Log.e("ShotGroup", "saveToLocal: failed to save, null path!")
        } else {
            File(path).writeText(Gson().toJson(this))
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(storyboards)
        parcel.writeString(savePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TakeSameStyleShotGroup> {

        override fun createFromParcel(parcel: Parcel): TakeSameStyleShotGroup {
            return TakeSameStyleShotGroup(parcel)
        }

        override fun newArray(size: Int): Array<TakeSameStyleShotGroup?> {
            return arrayOfNulls(size)
        }
    }
}
