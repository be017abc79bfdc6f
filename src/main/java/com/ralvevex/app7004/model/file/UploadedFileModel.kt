/*
 * Parcelable record of an uploaded file's stored name, thumbnail and display name, read by Gson
 * from JSON keys of the same names.
 */
package com.ralvevex.app7004.model.file

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UploadedFileModel(
    @SerializedName("fileName") val fileName: String,
    @SerializedName("thumbnail") val thumbnail: String,
    @SerializedName("displayName") val displayName: String
) : Parcelable
