/*
 * A parcelable staff member who can serve a booking; name and image are optional.
 */
package com.ralvevex.app7004.model.booking

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Staff(
    var id: Int = 0,
    var name: String? = null,
    var image: String? = null
) : Parcelable
