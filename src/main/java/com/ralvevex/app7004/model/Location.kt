/*
 * A parcelable place with an address, map coordinates and id, each with a default.
 */
package com.ralvevex.app7004.model

import android.os.Parcelable

import com.ralvevex.app7004.model.about.Coordinates

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Location(
    val address: String = "",
    val coordinates: Coordinates = Coordinates(),
    val id: Int = 0
) : Parcelable
