/*
 * A parcelable latitude and longitude pair, both 0.0 when absent.
 */
package com.ralvevex.app7004.model.about

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Coordinates(val latitude: Double = 0.0, val longitude: Double = 0.0) : Parcelable
