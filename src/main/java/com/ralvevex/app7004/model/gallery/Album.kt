package com.ralvevex.app7004.model.gallery

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * A gallery album; imageName is its cover and itemsCount the number of files in it.
 */
@Parcelize
data class Album(
    val id: Int = 0,
    val name: String? = null,
    val imageName: String? = null,
    val itemsCount: Int = 0
) : Parcelable
