/*
 * Parcelable chat member; Gson reads a nullable id and a MemberType from the JSON keys id and
 * memberType.
 */
package com.ralvevex.app7004.model.chat

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Member(@SerializedName("id") val id: Int?,
                  @SerializedName("memberType") val memberType: MemberType) : Parcelable
